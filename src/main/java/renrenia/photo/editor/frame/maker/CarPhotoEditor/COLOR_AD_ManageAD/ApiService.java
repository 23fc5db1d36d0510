package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import a8.f0_2;

import t8.o_2;
import t8.y_2;

/**
 * fileUrl is passed per call, and carBlue is bound to the name "car_blue".
 */
public interface ApiService {
    @t8.e_2
    @o_2
    r8.b_2<f0_2> fetchCarData(
            @y_2 String fileUrl,
            @t8.c_2("car_blue") String carBlue
    );

}
