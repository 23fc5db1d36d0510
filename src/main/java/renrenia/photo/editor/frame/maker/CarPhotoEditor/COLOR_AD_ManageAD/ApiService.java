/*
 * Retrofit interface whose one call posts a form-encoded car_blue field to the URL given on each
 * call and returns the raw response body.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> fetchCarData(
            @Url String fileUrl,
            @Field("car_blue") String carBlue
    );

}
