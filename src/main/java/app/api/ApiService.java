/*
 * Declares the back end's HTTP endpoints as a Retrofit interface. Each method POSTs to a path
 * relative to the Retrofit base URL and sends its one argument as the request body through the
 * configured converter. It returns an RxJava 1 Observable of ApiResult that wraps the decoded
 * payload. Paths fall under three prefixes: user/public, product/public and order/public. Under
 * Retrofit's RxJava adapter, no request is sent until the Observable is subscribed, and each new
 * subscription sends it again. Most bodies are typed Object, the task endpoints take
 * RewardRequest, and the update check takes RequestBean.
 */
package app.api;

import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.model.GameBallBean;
import com.bralatro.wmydn.activity.my.bean.AccountInfoBean;
import com.bralatro.wmydn.activity.my.bean.ExchangeHistoryBean;
import com.bralatro.wmydn.activity.my.bean.GameHistoryBean;
import com.bralatro.wmydn.activity.my.bean.HelpBean;
import com.bralatro.wmydn.activity.my.bean.HelpTypeBean;
import com.bralatro.wmydn.activity.my.bean.InviteRecordBean;
import com.bralatro.wmydn.activity.my.bean.OrderHistoryBean;
import com.bralatro.wmydn.activity.my.bean.VipInfoBean;
import com.bralatro.wmydn.activity.my.bean.VipRuleBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRecordBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRequest;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardSubmitBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskDetailBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardUploadBean;
import com.bralatro.wmydn.activity.team.bean.ChatInfo;
import com.bralatro.wmydn.activity.team.bean.RoomBean;
import com.bralatro.wmydn.activity.team.bean.RoomDetailBean;
import com.bralatro.wmydn.activity.team.bean.RoomStatusBean;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.SoftwareBean;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.AppUpgradeBean;
import com.bralatro.wmydn.model.BannerBean;
import com.bralatro.wmydn.model.CategoryBean;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.GameTokenBean;
import com.bralatro.wmydn.model.HmTokenBean;
import com.bralatro.wmydn.model.HotGameBean;
import com.bralatro.wmydn.model.LoginBean;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.model.PayStatusBean;
import com.bralatro.wmydn.model.RealNameAuthenticationResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.model.ResultBean;
import com.bralatro.wmydn.model.SkuBean;
import com.bralatro.wmydn.model.SubmitOrderBean;
import com.bralatro.wmydn.model.YunCheckBean;

import bean.GameAccountItem;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * API接口服务，对各个端点进行统一抽象化。
 */
public interface ApiService {

    /**
     * Paths here have no leading slash, so they are appended to the base URL's own path, which
     * Retrofit requires to end in a slash; a leading slash would replace that path.
     */
    @POST("user/public/login")
    Observable<ApiResult<LoginBean>> login(@Body Object data);

    /**
     * The payload is declared as Object, so the converter picks its runtime type and callers must
     * inspect or cast it themselves.
     */
    @POST("user/public/info")
    Observable<ApiResult<Object>> getUserInfo(@Body Object data);

    /**
     * The whole list arrives in one response; unlike listCategoryGames, it has no PageBean paging
     * wrapper.
     */
    @POST("product/public/yyxConfig/latest")
    Observable<ApiResult<List<GameListBean>>> getLatestGames(@Body Object data);

    /**
     * Only this ranking list decodes into HotGameBean instead of GameListBean.
     */
    @POST("product/public/yyxConfig/rank")
    Observable<ApiResult<List<HotGameBean>>> getRankGames(@Body Object data);
    /**
     * Unlike the other game lists, this one sits under the user/public prefix, in the
     * memberCharging path.
     */
    @POST("user/public/memberCharging/recentPlayed")
    Observable<ApiResult<List<GameListBean>>> listRecentPlayedGames(@Body Object data);

    @POST("product/public/yyxConfig/recommon")
    Observable<ApiResult<List<GameListBean>>> getRecommendedGames(@Body Object data);

    @POST("product/public/yyxConfig/lastestChart")
    Observable<ApiResult<List<GameListBean>>> getLatestChartGames(@Body Object data);

    @POST("product/public/yyxConfig/peoplePlay")
    Observable<ApiResult<List<GameListBean>>> getPeoplePlayGames(@Body Object data);

    /**
     * Search results come back as a plain list of GameListBean with no paging wrapper.
     */
    @POST("product/public/yyxConfig/search")
    Observable<ApiResult<List<GameListBean>>> searchGames(@Body Object data);

    @POST("product/public/yyxConfig/detail")
    Observable<ApiResult<GameDetailBean>> getGameDetail(@Body Object data);

    @POST("product/public/yyxCategory/list")
    Observable<ApiResult<List<CategoryBean>>> listCategories(@Body Object data);

    /**
     * Returns a PageBean, so a category's games are fetched page by page, unlike the unpaged lists
     * above.
     */
    @POST("product/public/yyxCategory/gameList")
    Observable<ApiResult<PageBean<GameListBean>>> listCategoryGames(@Body Object data);

    @POST("product/public/yyxCategory/lastestGameList")
    Observable<ApiResult<List<GameListBean>>> listLatestCategoryGames(@Body Object data);

    /**
     * Rooms come back paged, while most of the room actions below return untyped Object payloads.
     */
    @POST("user/public/yyxRoom/list")
    Observable<ApiResult<PageBean<RoomBean>>> listRooms(@Body Object data);

    @POST("user/public/yyxRoom/updatePinCode")
    Observable<ApiResult<Object>> updateRoomPinCode(@Body Object data);

    /**
     * Start, cancel and confirm are separate POSTs, and this interface enforces no order between
     * them.
     */
    @POST("user/public/yyxRoom/start")
    Observable<ApiResult<Object>> startRoom(@Body Object data);

    @POST("user/public/yyxRoom/cancelStart")
    Observable<ApiResult<Object>> cancelRoomStart(@Body Object data);

    @POST("user/public/yyxRoom/confirmStart")
    Observable<ApiResult<Object>> confirmRoomStart(@Body Object data);

    @POST("user/public/yyxRoom/ingame")
    Observable<ApiResult<Object>> reportRoomInGame(@Body Object data);

    @POST("user/public/yyxRoom/dismiss")
    Observable<ApiResult<Object>> dismissRoom(@Body Object data);

    /**
     * Like the other room actions, only the ApiResult wrapper is typed here.
     */
    @POST("user/public/yyxRoom/kickOut")
    Observable<ApiResult<Object>> kickOutRoomMember(@Body Object data);

    /**
     * Queue exit sits on the yungame path, apart from the room calls.
     */
    @POST("user/public/yungame/queue/exit")
    Observable<ApiResult<Object>> exitQueue(@Body Object data);

    /**
     * The payload decodes to a Boolean rather than an untyped Object.
     */
    @POST("user/public/updatePswd")
    Observable<ApiResult<Boolean>> updatePassword(@Body Object data);


    @POST("user/public/yyxRoom/join")
    Observable<ApiResult<Object>> joinRoom(@Body Object data);

    @POST("user/public/yyxRoom/exit")
    Observable<ApiResult<Object>> exitRoom(@Body Object data);

    @POST("user/public/help/types")
    Observable<ApiResult<List<HelpTypeBean>>> listHelpTypes(@Body Object data);

    @POST("user/public/help/list")
    Observable<ApiResult<List<HelpBean>>> listHelps(@Body Object data);

    @POST("user/public/help/detail")
    Observable<ApiResult<HelpBean>> getHelpDetail(@Body Object data);

    @POST("user/public/apply/save")
    Observable<ApiResult<Object>> saveApply(@Body Object data);

    /**
     * bindMobile decodes its payload as an Integer, while bindAccount below decodes a Boolean.
     */
    @POST("user/public/bind/mobile")
    Observable<ApiResult<Integer>> bindMobile(@Body Object data);

    @POST("user/public/bind/account")
    Observable<ApiResult<Boolean>> bindAccount(@Body Object data);

    @POST("order/public/order/gameAccountInfo")
    Observable<ApiResult<AccountInfoBean>> getGameAccountInfo(@Body Object data);

    /**
     * Submitting yields a SubmitOrderBean, and the payment status is fetched separately through
     * getPayStatus.
     */
    @POST("order/public/order/submit")
    Observable<ApiResult<SubmitOrderBean>> submitOrder(@Body Object data);

    @POST("order/public/order/getpaystatus")
    Observable<ApiResult<PayStatusBean>> getPayStatus(@Body Object data);


    /**
     * Decodes into ResultBean, the same payload type that getVerifyCode returns.
     */
    @POST("product/public/productCdks/exchange")
    Observable<ApiResult<ResultBean>> exchangeCdk(@Body Object data);

    @POST("product/public/productCdks/exchangeList")
    Observable<ApiResult<List<ExchangeHistoryBean>>> listExchangeHistory(@Body Object data);

    @POST("user/public/vipInfo")
    Observable<ApiResult<VipInfoBean>> getVipInfo(@Body Object data);

    @POST("user/public/vipRule/list")
    Observable<ApiResult<List<VipRuleBean>>> listVipRules(@Body Object data);

    /**
     * Invite records are paged, unlike the VIP rule list above.
     */
    @POST("user/public/invite/pageList")
    Observable<ApiResult<PageBean<InviteRecordBean>>> listInviteRecords(@Body Object data);

    /**
     * The payload is a bare String.
     */
    @POST("user/public/invite/exchange")
    Observable<ApiResult<String>> exchangeInviteReward(@Body Object data);

    /**
     * Search records come back as plain strings, not beans.
     */
    @POST("user/public/seach/record")
    Observable<ApiResult<List<String>>> listSearchRecords(@Body Object data);

    @POST("user/public/yungame/game/exit")
    Observable<ApiResult<Object>> exitGame(@Body Object data);

    @POST("user/public/yungame/user/ball")
    Observable<ApiResult<GameBallBean>> getGameBall(@Body Object data);

    /**
     * Returns a GameTokenBean holding the account and token together in one payload.
     */
    @POST("user/public/yungame/getYumGameAccountAndToken")
    Observable<ApiResult<GameTokenBean>> getGameAccountAndToken(@Body Object data);

    @POST("user/public/yungame/login/check")
    Observable<ApiResult<YunCheckBean>> checkYunGameLogin(@Body Object data);

    @POST("user/public/yyxRoom/detail")
    Observable<ApiResult<RoomDetailBean>> getRoomDetail(@Body Object data);

    /**
     * The added room's result decodes as an Integer.
     */
    @POST("user/public/yyxRoom/add")
    Observable<ApiResult<Integer>> addRoom(@Body Object data);

    @POST("user/public/yyxRoom/update")
    Observable<ApiResult<Object>> updateRoom(@Body Object data);

    /**
     * This and getCloudComputerToken both decode into HmTokenBean and differ only by path.
     */
    @POST("user/public/yungame/hmy/getCtokenAndTime")
    Observable<ApiResult<HmTokenBean>> getHmyTokenAndTime(@Body Object data);

    @POST("user/public/yungame/hmy/cloudComputer/getCtoken")
    Observable<ApiResult<HmTokenBean>> getCloudComputerToken(@Body Object data);

    /**
     * List, delete, save and update share the product/public/gameAccount path, and only the list
     * has a typed payload.
     */
    @POST("product/public/gameAccount/list")
    Observable<ApiResult<List<AccountBean>>> listGameAccounts(@Body Object data);

    @POST("product/public/gameAccount/delete")
    Observable<ApiResult<Object>> deleteGameAccount(@Body Object data);

    @POST("product/public/gameAccount/save")
    Observable<ApiResult<Object>> saveGameAccount(@Body Object data);

    @POST("product/public/gameAccount/update")
    Observable<ApiResult<Object>> updateGameAccount(@Body Object data);

    /**
     * From here to listTaskRecords, each body is a RewardRequest instead of Object, so the
     * compiler checks what callers pass.
     */
    @POST("user/public/taskRecord/adsReward")
    Observable<ApiResult<Object>> rewardAds(@Body RewardRequest request);

    @POST("user/public/task/ads")
    Observable<ApiResult<RewardTaskBean>> getAdsTask(@Body RewardRequest request);

    @POST("user/public/task/daily")
    Observable<ApiResult<List<RewardTaskBean>>> listDailyTasks(@Body RewardRequest request);

    @POST("user/public/task/limitedTime")
    Observable<ApiResult<List<RewardTaskBean>>> listLimitedTimeTasks(@Body RewardRequest request);

    @POST("user/public/task/detail")
    Observable<ApiResult<RewardTaskDetailBean>> getTaskDetail(@Body RewardRequest request);

    @POST("user/public/taskRecord/submit")
    Observable<ApiResult<RewardSubmitBean>> submitTaskRecord(@Body RewardRequest request);

    /**
     * The presigned upload address comes back inside RewardUploadBean.
     */
    @POST("user/public/taskRecord/img/presignedUrl")
    Observable<ApiResult<RewardUploadBean>> getUploadPresignedUrl(@Body RewardRequest request);

    /**
     * Task records are paged through PageBean.
     */
    @POST("user/public/taskRecord/list")
    Observable<ApiResult<PageBean<RewardRecordBean>>> listTaskRecords(@Body RewardRequest request);

    @POST("user/public/yyxRoom/checkOwner")
    Observable<ApiResult<Object>> checkRoomOwner(@Body Object data);

    @POST("user/public/yyxRoom/preparing")
    Observable<ApiResult<RoomBean>> prepareRoom(@Body Object data);

    /**
     * Owner and slave status share RoomStatusBean and differ only by path.
     */
    @POST("user/public/yyxRoom/ownerStatus")
    Observable<ApiResult<RoomStatusBean>> getOwnerRoomStatus(@Body Object data);

    @POST("user/public/yyxRoom/slaveStatus")
    Observable<ApiResult<RoomStatusBean>> getSlaveRoomStatus(@Body Object data);

    @POST("user/public/yyxRoom/chat")
    Observable<ApiResult<List<ChatInfo>>> listRoomChats(@Body Object data);

    /**
     * Account choice and deletion live under yyxConfig rather than the gameAccount path.
     */
    @POST("product/public/yyxConfig/chooseAccount")
    Observable<ApiResult<Object>> chooseAccount(@Body Object data);

    @POST("product/public/yyxConfig/delAccount")
    Observable<ApiResult<Object>> deleteConfigAccount(@Body Object data);

    /**
     * Software listing is paged, while searchSoftware below returns an unpaged list.
     */
    @POST("product/public/software/list")
    Observable<ApiResult<PageBean<SoftwareBean>>> listSoftware(@Body Object data);

    @POST("product/public/software/search")
    Observable<ApiResult<List<SoftwareBean>>> searchSoftware(@Body Object data);

    @POST("product/public/software/detail")
    Observable<ApiResult<SoftwareBean>> getSoftwareDetail(@Body Object data);

    @POST("user/public/verifyidentity")
    Observable<ApiResult<RealNameAuthenticationResult>> verifyIdentity(@Body Object data);

    @POST("user/public/anomalyReport/save")
    Observable<ApiResult<Object>> saveAnomalyReport(@Body Object data);

    /**
     * This is the only method whose body is typed RequestBean.
     */
    @POST("user/public/appUpdate/check")
    Observable<ApiResult<AppUpgradeBean>> checkAppUpdate(@Body RequestBean request);

    @POST("product/public/yyxBanner/list")
    Observable<ApiResult<List<BannerBean>>> listBanners(@Body Object data);

    @POST("user/public/getverifycode")
    Observable<ApiResult<ResultBean>> getVerifyCode(@Body Object data);

    /**
     * The payload decodes as an Integer.
     */
    @POST("user/public/checkRealAuth")
    Observable<ApiResult<Integer>> checkRealAuth(@Body Object data);

    /**
     * Decodes into GameAccountItem from the bean package, not into AccountBean as listGameAccounts
     * does.
     */
    @POST("product/public/yyxGameAccount/shelves/list")
    Observable<ApiResult<List<GameAccountItem>>> listGameAccountShelves(@Body Object data);

    /**
     * Order history is paged through PageBean.
     */
    @POST("order/public/order/list")
    Observable<ApiResult<PageBean<OrderHistoryBean>>> listOrders(@Body Object data);

    @POST("user/public/yungame/record/list")
    Observable<ApiResult<PageBean<GameHistoryBean>>> listGameRecords(@Body Object data);

    /**
     * VIP and time shelves both decode into lists of SkuBean.
     */
    @POST("product/public/yyxVip/shelves/list")
    Observable<ApiResult<List<SkuBean>>> listVipShelves(@Body Object data);

    @POST("product/public/yyxTime/shelves/list")
    Observable<ApiResult<List<SkuBean>>> listTimeShelves(@Body Object data);
/*公共端口 - 字典项获取*/
    @POST("user/public/dict/get")
    Observable<ApiResult<String>> getDict(@Body Object data);
    /*公共端口 - 获取手机号*/
    @POST("user/public/getMobile")
    Observable<ApiResult<String>> getMobile(@Body Object data);
    /*公共端口 - 获取字典列表*/
    @POST("user/public/dict/list")
    Observable<ApiResult<Map<String, String>>> listDicts(@Body Object data);
    /*可组队游戏分页*/
    @POST("product/public/yyxConfig/teamablePage")
    Observable<ApiResult<PageBean<TeamGameBean>>> listTeamablePage(@Body Object data);
    /*可组队游戏选项*/
    @POST("product/public/yyxConfig/teamableOptions")
    Observable<ApiResult<List<TeamGameBean>>> listTeamableOptions(@Body Object data);



}
