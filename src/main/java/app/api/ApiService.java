/*
 * Declares the HTTP endpoints of a backend as a Retrofit interface, each method mapping to one
 * script path with its arguments sent as query parameters or, for the form-encoded POSTs, as body
 * fields. Calling a method only builds a Call; nothing is sent until the caller executes or
 * enqueues it. The nested companion class offers static wrappers that take an ApiService instance,
 * the same arguments plus a bit mask, fill in a default for any argument whose bit is set, and
 * then delegate to the matching interface method. Most endpoints carry an apps_id value, which the
 * wrappers default to "1".
 */
package app.api;

import com.milerix.iti.model.AbstractCategoryModel;
import com.milerix.iti.model.AbstractFavMCQModel;
import com.milerix.iti.model.AbstractMCQModel;
import com.milerix.iti.model.AbstractSolutionModel;
import com.milerix.iti.model.AddAbstractModel;
import com.milerix.iti.model.AddFavModel;
import com.milerix.iti.model.AppPriceModel;
import com.milerix.iti.model.CategoryModel;
import com.milerix.iti.model.DashboardCounterModel;
import com.milerix.iti.model.EditProfileModel;
import com.milerix.iti.model.FavMCQModel;
import com.milerix.iti.model.LoginModel;
import com.milerix.iti.model.MCQModel;
import com.milerix.iti.model.MCQSolutionModel;
import com.milerix.iti.model.NewsModel;
import com.milerix.iti.model.OtherAppsModel;
import com.milerix.iti.model.PaymentModel;
import com.milerix.iti.model.RPOrders;
import com.milerix.iti.model.RegisterModel;
import com.milerix.iti.model.ResetPasswordModel;
import com.milerix.iti.model.SearchAbstractMCQModel;
import com.milerix.iti.model.StatisticModel;
import com.milerix.iti.model.TopicMCQModel;
import com.milerix.iti.model.TopicModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("otherapps.php")
    Call<OtherAppsModel> getOtherApps(@Query("apps_id") String appsId);

    @POST("razorpay-orderid.php")
    Call<RPOrders> createRazorpayOrder(@Query("user_id") String userId, @Query("amount") String amount);
    
    @FormUrlEncoded
    @POST("login.php")
    Call<LoginModel> login(@Field("email") String email, @Field("password") String password, @Field("apps_id") String appsId);

    /**
     * Six body fields with appsId as the sixth parameter, which is why the companion's register
     * wrapper tests bit 32.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<RegisterModel> register(@Field("name") String name, @Field("email") String email, @Field("password") String password, @Field("mobileno") String mobileno, @Field("paid") String isPaid, @Field("apps_id") String appsId);

    /**
     * Unlike login this is a GET, so the email goes into the URL query string.
     */
    @GET("resetpassword.php")
    Call<ResetPasswordModel> resetPassword(@Query("email") String email, @Query("apps_id") String appsId);

    @GET("category.php")
    Call<CategoryModel> getCategory(@Query("apps_id") String appsId);

    /**
     * All payment details go as query parameters of a GET; apps_id is the fifth argument, matching
     * bit 16 in the wrapper.
     */
    @GET("payment.php")
    Call<PaymentModel> payment(@Query("user_id") String userid, @Query("payment_id") String paymentid, @Query("amount") String amount, @Query("year") String year, @Query("apps_id") String appsId);

    /**
     * Shares statistic.php with getCatStatistic; the two requests differ only in whether the key
     * sent is p_id or subcat_id.
     */
    @GET("statistic.php")
    Call<StatisticModel> getStatisticByPid(@Query("p_id") String pid, @Query("apps_id") String appsId);

    @GET("statistic.php")
    Call<StatisticModel> getCatStatistic(@Query("subcat_id") String catId, @Query("apps_id") String appsId);

    @GET("news.php")
    Call<NewsModel> getNews(@Query("apps_id") String appsId);

    /**
     * page and lang are passed through verbatim as strings, so the caller drives paging by asking
     * for successive page values; a null id is dropped from the URL rather than sent blank.
     */
    @GET("mcq_question.php")
    Call<MCQModel> getMcq(@Query("cat_id") String cat_id, @Query("subcat_id") String subcat_id, @Query("p_id") String pid, @Query("page") String page, @Query("lang") String lang, @Query("apps_id") String appsId);

    /**
     * Same singlequestion.php script as getSinglequestionAbstract, but keyed by mcq_id and parsed
     * into MCQSolutionModel.
     */
    @GET("singlequestion.php")
    Call<MCQSolutionModel> getSinglequestionMcq(@Query("mcq_id") String mcqId, @Query("apps_id") String appsId);

    @GET("favorite.php")
    Call<AddFavModel> addFavorite(@Query("mcq_id") String mcqId, @Query("user_id") String userId, @Query("favorite") String isFav, @Query("apps_id") String appsId);

    @GET("favorite-list.php")
    Call<FavMCQModel> getFavList(@Query("user_id") String userId, @Query("apps_id") String appsId);

    /**
     * Returns the same MCQModel type as getMcq, so a page of search results has the same shape as
     * a page of category questions.
     */
    @GET("search.php")
    Call<MCQModel> getSearch(@Query("searchtxt") String searchtxt, @Query("page") String page, @Query("lang") String lang, @Query("apps_id") String appsId);

    @GET("topicwise.php")
    Call<TopicModel> getTopics(@Query("cat_id")String catId, @Query("apps_id") String appsId);

    /**
     * Paged like getMcq with page and lang as strings; apps_id is the fifth parameter, matching
     * bit 16 in the wrapper.
     */
    @GET("topicwise-question.php")
    Call<TopicMCQModel> getTopicMcq(@Query("topic_id") String topicId, @Query("subtopic_id") String subtopicId, @Query("page") String page, @Query("lang") String lang, @Query("apps_id") String appsId);

    @GET("appprice.php")
    Call<AppPriceModel> getAppPrice(@Query("userid") String userid, @Query("apps_id") String appsId);

    @GET("dashboard.php")
    Call<DashboardCounterModel> getDashboardCounter(@Query("userid") String userid, @Query("apps_id") String appsId);

    /**
     * Form-encoded so both the current password and newpassword go in the body; apps_id is sixth,
     * matching bit 32 in the wrapper.
     */
    @FormUrlEncoded
    @POST("profile.php")
    Call<EditProfileModel> editProfile(@Field("userid") String userid, @Field("name") String name, @Field("mobileno") String mobileno, @Field("password") String password, @Field("newpassword") String newpassword, @Field("apps_id") String appsId);

    // ABSTRACT
    @GET("abstract-category.php")
    Call<AbstractCategoryModel> getAbstractCategories(@Query("apps_id") String appsId);

    /**
     * Three nested ids, ac_id, asc_id and assc_id, select the question set; any that is null is
     * omitted from the query.
     */
    @GET("abstract-question.php")
    Call<AbstractMCQModel> getAbstractMcq(@Query("ac_id") String acId, @Query("asc_id") String ascId, @Query("assc_id") String asscId, @Query("page") String page, @Query("lang") String lang, @Query("apps_id") String appsId);

    /**
     * Hits singlequestion.php like getSinglequestionMcq, but sends aq_id in place of mcq_id and
     * maps the reply to AbstractSolutionModel.
     */
    @GET("singlequestion.php")
    Call<AbstractSolutionModel> getSinglequestionAbstract(@Query("aq_id") String aqId, @Query("apps_id") String appsId);

    @GET("abstract-favorite.php")
    Call<AddAbstractModel> addAbstractFavorite(@Query("aq_id") String aqId, @Query("user_id") String userId, @Query("favorite") String isFav, @Query("apps_id") String appsId);

    /**
     * Argument order differs from getSearch: page comes second and the two category ids follow it,
     * and the companion's bit numbers for this method depend on exactly this order.
     */
    @GET("abstract-search.php")
    Call<SearchAbstractMCQModel> getAbstractSearch(@Query("searchtxt") String searchText, @Query("page") String page, @Query("ac_id") String acId, @Query("asc_id") String ascId, @Query("lang") String lang, @Query("apps_id") String appsId);

    @GET("abstract-favorite-list.php")
    Call<AbstractFavMCQModel> getAbstractFavList(@Query("user_id") String userId, @Query("apps_id") String appsId);


    /**
     * Each wrapper takes the target instance first, then the interface method's arguments, then a
     * mask i and a marker obj. Bit n of i (value 1 << n, counting arguments from zero after the
     * instance) marks argument n as omitted and replaces it with a default before delegating; bits
     * for arguments without a default are ignored. A non-null obj always throws
     * UnsupportedOperationException. For example, login with i = 4 sets bit 2, the third argument,
     * so appsId becomes "1" whatever was passed, while i = 0 forwards every argument unchanged.
     */
    public static final class ApiServiceCompanion {
        /**
         * appsId is the only argument, at position 0, so bit 1 selects its default.
         */
        public static Call getOtherApps(ApiService instance, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOtherApps");
            } else {
                if((i & 1) != 0) appsId = "1";
                return instance.getOtherApps(appsId);
            }
        }

        public static Call login(ApiService instance, String email, String password, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLogin");
            } else {
                if((i & 4) != 0) appsId = "1";
                return instance.login(email, password, appsId);
            }
        }

        /**
         * appsId is the sixth argument (n = 5), so its bit is 32; i = 1 would change nothing
         * because no other argument here has a default.
         */
        public static Call register(ApiService instance, String name, String email, String password, String mobileno, String isPaid, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRegister");
            } else {
                if((i & 32) != 0) appsId = "1";
                return instance.register(name, email, password, mobileno, isPaid, appsId);
            }
        }

        public static Call resetPassword(ApiService instance, String email, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetPassword");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.resetPassword(email, appsId);
            }
        }

        public static Call getCategory(ApiService instance, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCategory");
            } else {
                if((i & 1) != 0) appsId = "1";
                return instance.getCategory(appsId);
            }
        }

        /**
         * appsId is the fifth argument (n = 4), hence bit 16.
         */
        public static Call payment(ApiService instance, String userid, String paymentid, String amount, String year, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: payment");
            } else {
                if((i & 16) != 0) appsId = "1";
                return instance.payment(userid, paymentid, amount, year, appsId);
            }
        }

        public static Call getStatisticByPid(ApiService instance, String pid, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStatistic");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getStatisticByPid(pid, appsId);
            }
        }

        public static Call getCatStatistic(ApiService instance, String catId, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCatStatistic");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getCatStatistic(catId, appsId);
            }
        }

        /**
         * appsId is sixth, hence bit 32; cat_id, subcat_id, pid, page and lang have no default and
         * are always forwarded as given.
         */
        public static Call getMcq(ApiService instance, String cat_id, String subcat_id, String pid, String page, String lang, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMCQ");
            } else {
                if((i & 32) != 0) appsId = "1";
                return instance.getMcq(cat_id, subcat_id, pid, page, lang, appsId);
            }
        }

        public static Call getSinglequestionMcq(ApiService instance, String mcqId, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSinglequestionMCQ");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getSinglequestionMcq(mcqId, appsId);
            }
        }

        /**
         * appsId is the fourth argument, hence bit 8.
         */
        public static Call addFavorite(ApiService instance, String mcqId, String userId, String isFav, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAddFav");
            } else {
                if((i & 8) != 0) appsId = "1";
                return instance.addFavorite(mcqId, userId, isFav, appsId);
            }
        }

        public static Call getFavList(ApiService instance, String userId, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFavList");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getFavList(userId, appsId);
            }
        }

        public static Call getSearch(ApiService instance, String searchtxt, String page, String lang, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSearch");
            } else {
                if((i & 8) != 0) appsId = "1";
                return instance.getSearch(searchtxt, page, lang, appsId);
            }
        }

        public static Call getTopics(ApiService instance, String catId, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopics");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getTopics(catId, appsId);
            }
        }

        /**
         * appsId is the fifth argument, hence bit 16.
         */
        public static Call getTopicMcq(ApiService instance, String topicId, String subtopicId, String page, String lang, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicMcq");
            } else {
                if((i & 16) != 0) appsId = "1";
                return instance.getTopicMcq(topicId, subtopicId, page, lang, appsId);
            }
        }

        public static Call getAppPrice(ApiService instance, String userid, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAppPrice");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getAppPrice(userid, appsId);
            }
        }

        public static Call getDashboardCounter(ApiService instance, String userid, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDashboardCounter");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getDashboardCounter(userid, appsId);
            }
        }

        /**
         * appsId is the sixth argument, hence bit 32.
         */
        public static Call editProfile(ApiService instance, String userid, String name, String mobileno, String password, String newpassword, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: editProfile");
            } else {
                if((i & 32) != 0) appsId = "1";
                return instance.editProfile(userid, name, mobileno, password, newpassword, appsId);
            }
        }

        public static Call getAbstractMcq(ApiService instance, String acId, String ascId, String asscId, String page, String lang, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAbstractMCQ");
            } else {
                if((i & 32) != 0) appsId = "1";
                return instance.getAbstractMcq(acId, ascId, asscId, page, lang, appsId);
            }
        }

        public static Call getSinglequestionAbstract(ApiService instance, String aqId, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSinglequestionAbstract");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getSinglequestionAbstract(aqId, appsId);
            }
        }

        /**
         * appsId is the fourth argument, hence bit 8.
         */
        public static Call addAbstractFavorite(ApiService instance, String aqId, String userId, String isFav, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: abstractFavorite");
            } else {
                if((i & 8) != 0) appsId = "1";
                return instance.addAbstractFavorite(aqId, userId, isFav, appsId);
            }
        }

        /**
         * The one wrapper with several defaults: bit 4 blanks acId, bit 8 blanks ascId and bit 32
         * sets appsId to "1", while searchText, page and lang (bits 1, 2, 16) have none. For
         * example, i = 44 (32 + 8 + 4) sends ac_id and asc_id as empty strings and apps_id as 1,
         * whereas i = 32 keeps the caller's category ids.
         */
        public static Call getAbstractSearch(ApiService instance, String searchText, String page, String acId, String ascId, String lang, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAbstractSearch");
            } else {
                // An empty string, unlike null, is still sent by Retrofit as a blank ac_id
                // parameter.
                if((i & 4) != 0) acId = "";
                if((i & 8) != 0) ascId = "";
                if((i & 32) != 0) appsId = "1";
                return instance.getAbstractSearch(searchText, page, acId, ascId, lang, appsId);
            }
        }

        /**
         * userId is first and appsId second, hence bit 2.
         */
        public static Call getAbstractFavList(ApiService instance, String userId, String appsId, int i, Object obj) {
            if(obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAbstractFavList");
            } else {
                if((i & 2) != 0) appsId = "1";
                return instance.getAbstractFavList(userId, appsId);
            }
        }
    }
}
