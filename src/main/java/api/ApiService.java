/*
 * Declares the Retrofit GET calls of the exam-practice API. Each returns a Call whose body Gson
 * maps onto the named model, most of them a status flag with a response list. Query values are
 * sent as given, and Retrofit leaves out any query parameter whose argument is null.
 */
package api;

import com.pelrilix.gk.mcq.models.Example;
import com.pelrilix.gk.mcq.models.MyBookmarkModel;
import com.pelrilix.gk.mcq.models.TestDataModel;
import com.pelrilix.gk.mcq.models.getHomeScreen;
import com.pelrilix.gk.mcq.models.getPaperDataModal;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The exam-practice API. appId is the app's version code ("2056").
 */
public interface ApiService {
    @GET("checkVersion")
    Call<Example> checkVersion(@Query("appId") String appId);

    /**
     * The same endpoint serves both levels: the nestedId chooses whose children come back.
     */
    @GET("homeScreens")
    Call<getHomeScreen> fetchHomeScreens(@Query("nestedId") String nestedId, @Query("deviceId") String deviceId,
                                         @Query("text") String text, @Query("appId") String appId,
                                         @Query("mode") String mode);

    @GET("paperData")
    Call<getPaperDataModal> fetchPaperData(@Query("nestedId") String nestedId, @Query("deviceId") String deviceId,
                                           @Query("appId") String appId, @Query("text") String text);

    @GET("bookmarks")
    Call<MyBookmarkModel> fetchBookmarks(@Query("deviceId") String deviceId, @Query("appId") String appId,
                                         @Query("text") String text);

    /**
     * Device key and bookmark status go as strings here, while the bookmarked variant sends the
     * two language flags as Booleans instead.
     */
    @GET("testData")
    Call<TestDataModel> getTestData(@Query("paperId") String paperId, @Query("deviceKey") String deviceKey,
                                    @Query("bookmarkStatus") String bookmarkStatus, @Query("appId") String appId,
                                    @Query("text") String text);

    /**
     * Retrofit writes each Boolean flag into the query as "true" or "false".
     */
    @GET("bookmarkedTestData")
    Call<TestDataModel> getBookmarkedTestData(@Query("paperId") String paperId, @Query("deviceKey") String deviceKey,
                                              @Query("isEnglish") Boolean isEnglish, @Query("isHindi") Boolean isHindi,
                                              @Query("appId") String appId, @Query("text") String text);
}
