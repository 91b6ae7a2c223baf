/*
 * Starts background network requests for the app's screens and hands each one an Android Handler
 * to report back on. Every public request method follows the same steps: it stores the caller's
 * Handler in the shared handler field (fetchStore and fetchSession skip this), builds a task from
 * this requester, the caller's arguments and the Handler, and gives it to ThreadPool.execute or to
 * a new Thread. The method then returns at once without a result. The paging loaders pass
 * one-element int and boolean arrays and caller-owned lists by reference, and some of them also
 * store those objects in fields so the same objects can be reached through the requester.
 * getErrorMessage turns a numeric error code string into a Chinese message and falls back to
 * defaultError.
 */
package com.pack.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pack.model.AreaFeeInfo;
import com.pack.model.BannerData;
import com.pack.model.BannerItem;
import com.pack.model.BannerItem2;
import com.pack.model.BuyCardInfo;
import com.pack.model.CardInfo;
import com.pack.model.CardItem;
import com.pack.model.CareerItem;
import com.pack.model.CouponDetail;
import com.pack.model.CouponItem;
import com.pack.model.ForumItem;
import com.pack.model.GasStation;
import com.pack.model.GoodsBundle;
import com.pack.model.GoodsInfo;
import com.pack.model.GoodsInfo2;
import com.pack.model.ItemDetail;
import com.pack.model.ItemDetail2;
import com.pack.model.OrderDetail;
import com.pack.model.OrderItem;
import com.pack.model.PostComment;
import com.pack.model.PostInfo;
import com.pack.model.ShakeInfo;
import com.pack.model.TimesOrder;
import com.pack.model.UserInfo;
import com.pack.model.UserProfile;
import com.pack.model.WinnerMessage;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.ThreadPool;

import java.util.ArrayList;

/**
 * Holds state shared by every request made through one instance. No method is synchronized, and
 * each call replaces handler, so the field always holds the Handler from the most recent call that
 * sets it.
 */
public class ApiRequester {
	
	/**
	 * Public and starts as an empty string; no method in this class assigns it, so any other value
	 * is set from outside through this instance.
	 */
	public String resultText = "";
	/**
	 * getErrorMessage returns this for any code outside its table. While it stays empty, unknown
	 * codes map to an empty message.
	 */
	public String defaultError = "";
	/**
	 * Written before the task is created or queued, so it already holds the new Handler by the
	 * time the task starts.
	 */
	public Handler handler;
	ApiUrls helper = new ApiUrls();
	/**
	 * A one-element array lets one int be changed in place and seen by everyone holding the same
	 * array. Paging loaders such as loadRingData, loadSubItems and loadBalances replace it with
	 * the caller's own array, so after loadRingData this field and loadedPage are the same object.
	 */
	int[] resultCode = {0};
	/**
	 * The same one-element pattern for a boolean. It starts as true and is replaced by the
	 * caller's array in loadRingData, loadGoodsList, loadCards, loadSubItems, loadBalances and
	 * loadLimits.
	 */
	boolean[] loading = {true};
	/**
	 * Starts as an empty list and is replaced by the caller's list in loadGoodsList; from then on
	 * the field and the caller refer to one list object.
	 */
	ArrayList<PostComment> items = new ArrayList<PostComment>();
	/**
	 * Replaced by the caller's list in loadBannerData.
	 */
	ArrayList<BannerItem2> banners = new ArrayList<BannerItem2>();
	/**
	 * Replaced by the caller's entries in loadBlockList.
	 */
	ArrayList<ForumItem> blocks = new ArrayList<ForumItem>();
	/**
	 * Replaced by the caller's infos in loadRingData.
	 */
	ArrayList<PostInfo> cards = new ArrayList<PostInfo>();

	/**
	 * Queues an ImageInfoLoader on the shared ThreadPool and returns before it runs. The loader
	 * receives only this requester and the Handler.
	 */
	public void init(Handler handler, String cardName, String key) {
		this.handler = handler;
		ThreadPool.execute(new ImageInfoLoader(this, handler));
	}
	/**
	 * Like init, but the queued AutoLoginLoader also receives the Activity reference.
	 */
	public void initWithActivity(Activity activity, Handler handler) {
		this.handler = handler;
		ThreadPool.execute(new AutoLoginLoader(this, activity, handler));
	}

	/**
	 * Queues a CheckVersionTask that receives appType and the Handler.
	 */
	public void loadCardInfo(Handler handler, String appType, String signKey) {
		this.handler = handler;
		ThreadPool.execute(new CheckVersionTask(this, appType, handler));
	}
	
	/**
	 * Passes the four strings to UpdateLocationTask in the same order this method takes them,
	 * followed by the Handler.
	 */
	public void updateLocation(Handler handler, String cardName, String point,
			String vip, String key) {
		this.handler = handler;
		ThreadPool.execute(new UpdateLocationTask(this, cardName, point, vip,
				key, handler));
	}
	
	/**
	 * Stores entries in blocks before starting the thread, so the field and the task refer to the
	 * same list. The try only covers building and starting the thread. An exception thrown later
	 * inside the task's run happens on the new thread and is not caught here; it is neither logged
	 * nor reported.
	 */
	public void loadBlockList(Handler handler, String point,
			ArrayList<ForumItem> entries) {
		this.handler = handler;
		this.blocks = entries;
		try {
			new Thread(new ForumListTask(this, point, entries, handler)).start();
		} catch (Exception e) {
			Log.i("", "获取板块列表失败!");
		}
	}
	

	/**
	 * Stores infos, loadedPage and hasNextPage in cards, resultCode and loading, so the caller,
	 * the fields and the task share these three objects. The task receives loadedPage before
	 * permalink, which is not the order this method takes them in.
	 */
	public void loadRingData(Handler handler, String warName, String warId,
			String title, String permalink, String type,
			ArrayList<PostInfo> infos, int[] loadedPage,
			boolean[] hasNextPage) {
		this.handler = handler;
		this.cards = infos;
		this.resultCode = loadedPage;
		this.loading = hasNextPage;
		new Thread(new LoadPostListTask(this, warName, warId, title, loadedPage,
				permalink, type, infos, handler, hasNextPage)).start();

	}
	
	/**
	 * Shares the caller's list and both one-element arrays through fields, as loadRingData does.
	 * catType is handed to CommendLoadTask ahead of catId, swapped from this method's parameter
	 * order.
	 */
	public void loadGoodsList(Handler handler, String catId,String catType,
			ArrayList<PostComment> items, int[] loadedPage,
			boolean[] hasNextPage) {
		this.handler = handler;
		this.items = items;
		this.resultCode = loadedPage;
		this.loading = hasNextPage;
		new Thread(new CommendLoadTask(this, loadedPage, catType, catId,
				items, handler, hasNextPage)).start();
	}
	/**
	 * Starts a PublishPostTask with every string in this method's order. No list or array fields
	 * are touched.
	 */
	public void fetchOrderDetail(Handler handler, String catId,String tag,String content,
			String shareName,String shareSrc,String img0,String img1) {
		this.handler = handler;
		new Thread(new PublishPostTask(this, catId, tag, content, shareName,
				shareSrc, img0, img1, handler)).start();
	}
	/**
	 * Starts a CommendPostTask with the arguments in this method's order.
	 */
	public void submitOrder(Handler handler, String cardNo,String postId, String type, String tag,
			String content,String shareName,String shareSrc) {
		this.handler = handler;
		new Thread(new CommendPostTask(this, cardNo,postId, type, tag, content,shareName,shareSrc, handler))
				.start();
	}
	/**
	 * Starts a PostRestoreTask with the arguments in this method's order.
	 */
	public void cancelOrder(Handler handler,String catId,String warName, String warId,
			String colName, String permalink,String landLines) {
		this.handler = handler;
		new Thread(new PostRestoreTask(this, catId,warName, warId, colName, permalink,
				landLines, handler)).start();		
	}

	
	/**
	 * Among the guarded starters, this is the only one that also tells the Handler when the thread
	 * cannot be built or started. It logs the failure, then sends a Message whose what is -216, so
	 * the screen can react instead of waiting.
	 */
	public void loadBannerData(Handler handler, String key, ArrayList<BannerItem2> items) {
		this.handler = handler;
		this.banners = items;
		try {
			new Thread(new AdListTask(this, handler, items)).start();
		} catch (Exception e) {
			Log.i("", "获取Banner数据失败!");
			Message msg = new Message();
			msg.what = -216;
			handler.sendMessage(msg);
		}		
	}	
	/**
	 * Starts an UploadTokenLoader with theater and appType.
	 */
	public void fetchProfile(Handler handler, String theater, String appType) {
		this.handler = handler;
		new Thread(new UploadTokenLoader(this, theater, appType, handler)).start();	
	}
	/**
	 * averageRating goes to PostActionTask ahead of status, the reverse of this method's order.
	 * Keep that in mind when changing either signature.
	 */
	public void performPostAction(Handler handler, String status, String averageRating, String sponsor) {
		this.handler = handler;
		new Thread(new PostActionTask(this, averageRating, status, sponsor, handler)).start();	
	}
	
	
	/**
	 * A failure to build or start the DeviceRegisterTask thread is only logged; the Handler
	 * receives nothing.
	 */
	public void checkDeviceCompatibility(Handler handler, String userId,
			String phoneModel, String androidVersion, String apkVersion,
			String signature) {
		this.handler = handler;
		try {
			new Thread(new DeviceRegisterTask(this, userId, phoneModel,
					androidVersion, apkVersion, signature, handler)).start();
		} catch (Exception e) {
			Log.i("", "检测设备兼容性失败!");
		}
	}	
	/**
	 * Same guard as checkDeviceCompatibility, around a CheckOrderExistsTask.
	 */
	public void checkUnfinishedOrders(Handler handler, String userId,
			String phoneModel, String androidVersion, String signature) {
		this.handler = handler;
		try {
			new Thread(new CheckOrderExistsTask(this, userId, phoneModel,
					androidVersion, signature, handler)).start();
		} catch (Exception e) {
			Log.i("", "检测是否有未完成的订单失败!");
		}
	}
	/**
	 * Passes all seven strings to NewOrderTask in order. A start failure is only logged.
	 */
	public void addNewOrder(Handler handler, String userId, String operator,
			String province, String phoneModel, String androidVersion,
			String apkVersion, String userAgent) {
		this.handler = handler;
		try {
			new Thread(new NewOrderTask(this, userId, operator, province,
					phoneModel, androidVersion, apkVersion, userAgent,
					handler)).start();
		} catch (Exception e) {
			Log.i("", "添加新订单失败!");
		}
	}
	/**
	 * Starts a CancelOrderTask2. Its failure log text is the same as cancelOrderById's, so the log
	 * alone cannot tell the two apart.
	 */
	public void cancelOrderRequest(Handler handler, String userId, String callId,
			String phoneModel, String androidVersion, String signature) {
		this.handler = handler;
		try {
			new Thread(new CancelOrderTask2(this, userId, callId, phoneModel,
					androidVersion, signature, handler)).start();
		} catch (Exception e) {
			Log.i("", "取消订单失败!");
		}
	}
	/**
	 * Starts a CardBalanceTask with src, tag and signature.
	 */
	public void cancelOrderById(Handler handler, String src,String tag, String signature) {
		this.handler = handler;
		try {
			new Thread(new CardBalanceTask(this, src,tag, signature, handler)).start();
		} catch (Exception e) {
			Log.i("", "取消订单失败!");
		}
	}
	/**
	 * Hands the eight strings to CardStepRequest in order. Its failure log text is the same as
	 * checkDeviceCompatibility's.
	 */
	public void fetchFullDetail(Handler handler, String tranId,String phoneNum,
			String tranType, String nations,String homeDate,String cardChipNum,
			String phoneModel,String androidVersion) {
		this.handler = handler;
		try {
			new Thread(new CardStepRequest(this, tranId,phoneNum, tranType,
					nations,homeDate,cardChipNum, phoneModel, androidVersion, handler)).start();
		} catch (Exception e) {
			Log.i("", "检测设备兼容性失败!");
		}
	}
	/**
	 * Maps a server error code string to a user-facing message through a switch on String. For
	 * example, "582" gives the order-not-found text, while "123" falls to default and returns
	 * defaultError. Because a String switch hashes its value, a null errno throws
	 * NullPointerException.
	 */
	String getErrorMessage(String errno) {
		String errMsg = "";

		switch (errno) {
		case "584":
			errMsg = "卡返回值解析不正确";
			break;
		case "597":
			errMsg = "处理过程中发生异常";
			break;
		case "582":
			errMsg = "指定的订单不存在";
			break;
		case "583":
			errMsg = "订单归属不正确";
			break;
		case "596":
			errMsg = "业务平台接口未返回任何数据";
			break;
		case "585":
			errMsg = "当前的操作不被允许\n请拨打555-0100联系客服人员进行处理";
			break;
		case "587":
			errMsg = "用户卡片状态发生变化,无法继续完成圈存\n请拨打555-0100联系客服人员进行处理";
			break;
		case "586":
			errMsg = "用户卡片处于黑名单状态";
			break;
		case "588":
			errMsg = "基带版本不允许圈存,请及时更新";
			break;
		case "595":
			errMsg = "参数上送不合法";
			break;
		case "598":
			errMsg = "上送参数不完整";
			break;
		case "599":
			errMsg = "其他未知错误";
			break;
		case "570":
			errMsg = "数据库操作失败";
			break;
		case "580":
			errMsg = "空圈 - 该手机型号未经过兼容性测试";
			break;
		case "581":
			errMsg = "空圈 - 该手机版本号未经过兼容性测试";
			break;
		// Any code not listed above, including an empty string, ends up here.
		default:
			errMsg = defaultError;
			break;
		}
		return errMsg;
	}	
	/**
	 * Starts a LotteryStateTask that receives only the requester and the Handler.
	 */
	public void refresh(Handler handler) {
		this.handler = handler;
		new Thread(new LotteryStateTask(this, handler)).start();	
	}
	/**
	 * Starts a FreeTimesTask with userId and imei.
	 */
	public void fetchNotice(Handler handler,String userId,String imei){
		this.handler = handler;
		new Thread(new FreeTimesTask(this, userId, imei, handler)).start();
	}
	/**
	 * Takes the same arguments as fetchNotice but starts a UserBalanceTask instead.
	 */
	public void fetchUpdate(Handler handler,String userId,String imei){
		this.handler = handler;
		new Thread(new UserBalanceTask(this, userId, imei, handler)).start();
	}
	
	/**
	 * Queues a MydhqRequest on the shared ThreadPool instead of creating its own thread.
	 */
	public void fetchConfig(Handler handler,String cash,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new MydhqRequest(this, cash, signUrl, handler));
	}

	/**
	 * The caller's ShakeInfo object is passed to the task after the two strings. The task receives
	 * the same reference, not a copy.
	 */
	public void loadAdvert(Handler handler,ShakeInfo info,String cash, String signUrl){
		this.handler = handler;
		new Thread(new ShakeInfoRequest(this, cash, signUrl,info,handler)).start();
	}
	/**
	 * Starts a WinnerListRequest with the caller's msgList.
	 */
	public void loadAdverts(Handler handler,ArrayList<WinnerMessage> msgList){
		this.handler = handler;
		new Thread(new WinnerListRequest(this, msgList, handler)).start();
	}
	/**
	 * Here the parameter loading shadows the field of the same name. Unlike loadRingData, this
	 * method does not store result, loading or array in any field; it passes them straight to
	 * ListPageLoader.
	 */
	public void loadPageList(Handler handler,String deu,ArrayList<OrderItem> array,int[] result,boolean[] loading,String signUrl){
		this.handler = handler;
		new Thread(new ListPageLoader(this, deu, result, signUrl, array, handler,loading)).start();
	}
	/**
	 * Starts a LoadCardTypesTask. signUrl is passed before cardInfoList.
	 */
	public void loadItemList(Handler handler,String cash,ArrayList<CardInfo> cardInfoList,String signUrl){
		this.handler = handler;
		new Thread(new LoadCardTypesTask(this, cash, signUrl, cardInfoList, handler)).start();
	}
	/**
	 * Passes result, the caller's array and loading straight to CardTypesTask without storing
	 * them. The parameter loading shadows the field.
	 */
	public void loadItemsPage(Handler handler,String cash,ArrayList<CardInfo> array,int[] result,boolean[] loading,String signUrl){
		this.handler = handler;
		new Thread(new CardTypesTask(this, cash, signUrl, array, result, handler, loading)).start();
	}

	/**
	 * If the thread cannot be built or started, the exception is caught and nothing is logged or
	 * sent, so the Handler gets no message in that case.
	 */
	public void fetchDetails(Handler handler,String realName,String account,String txn,String txnTime,String signUrl){
		this.handler = handler;
		try {
			new Thread(new ClaimRewardRequest(this, realName, account, txn, txnTime, signUrl, handler)).start();
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Hands the password and the other strings to OrderPayTask in this method's order. It uses the
	 * same silent guard as fetchDetails.
	 */
	public void payOrder(Handler handler,String tag,String realName,String account,String password
			,String amount,String src,String mySrc,String txnTime,String signUrl){
		this.handler = handler;
		try {
			new Thread(new OrderPayTask(this, tag, realName, account, password, amount, src,
					mySrc,txnTime,signUrl, handler)).start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * The ItemDetail object goes to ItemDetailTask after the strings. A start failure is
	 * swallowed, as in fetchDetails.
	 */
	public void submitForm(Handler handler,ItemDetail info,String txn,String account,String cash
			, String txnTime,String signUrl){
		this.handler = handler;
		try {
			new Thread(new ItemDetailTask(this, txn, account, cash, txnTime, signUrl, info,handler)).start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * This call has no try, so any exception from building the CouponDetailTask or starting its
	 * thread reaches the caller.
	 */
	public void submitRequest(Handler handler,CouponDetail detail,String tag,String realName,String account
			,String txnTime,String signUrl){
		this.handler = handler;
		new Thread(new CouponDetailTask(this, tag, realName, account, txnTime, signUrl, detail, handler))
		.start();
	}

	/**
	 * Queues a RefundTask2 on the ThreadPool with the seven strings in this method's order.
	 */
	public void updateStatus(Handler handler, String cash, String title,
			String content, String link,String rawManageUrl,String thumbUrl,String imageUrl) {
		this.handler = handler;
		ThreadPool.execute(new RefundTask2(this, cash,title,content,link,rawManageUrl,thumbUrl,imageUrl,handler));	
	}
	/**
	 * Passes result before signUrl and the list, and loading last. Nothing is stored in fields,
	 * and a start failure is swallowed.
	 */
	public void loadRecordPage(Handler handler,String src,ArrayList<TimesOrder> recordList,int[] result,boolean[] loading,String signUrl){
		this.handler = handler;
		try {
			new Thread(new TimesListTask(this, src,result,signUrl,recordList,handler,loading)).start();
		} catch (Exception e) {
		}
	}	
	/**
	 * Starts an OrderInfoTask with the strings first and the GoodsInfo2 object after them. A start
	 * failure is swallowed.
	 */
	public void loadRecord(Handler handler,GoodsInfo2 itemInfo,String tag,String realName,String account){
		this.handler = handler;
		try {
			new Thread(new OrderInfoTask(this, tag, realName, account, itemInfo, handler)).start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Queues a SmsCodeSender with the four strings in this method's order.
	 */
	public void fetchSummary(Handler handler, String deu, String sand,
			String cash, String signUrl) {
		this.handler = handler;
		ThreadPool.execute(new SmsCodeSender(this, deu, sand, cash, signUrl, handler));
	}
	/**
	 * Queues a RegisterTask with the seven strings in this method's order.
	 */
	public void fetchHistory(Handler handler, String caboose, String sand,
			String deu, String html,String email,String signature,String cash) {
		this.handler = handler;
		ThreadPool.execute(new RegisterTask(this, caboose, sand, deu, html,email,signature,cash, handler));
	}
	/**
	 * Takes the same argument shape as fetchSummary but queues a LoginTask.
	 */
	public void fetchStats(Handler handler, String deu, String sand,
			String cash, String signUrl) {
		this.handler = handler;
		ThreadPool.execute(new LoginTask(this, deu, sand, cash, signUrl, handler));		
	}
	/**
	 * Forwards all thirteen strings to ProfileUpdateTask in this method's order. Adding or
	 * removing a parameter means changing both call sites in step.
	 */
	public void submitBatch(Handler handler, String alphaId, String city,
			String tuples, String province, String servicePlace, String deu,
			String imei, String sex, String payroll, String cash, String signaturePass, String signaturePassKey, String signUrl ){
		this.handler = handler;
		ThreadPool.execute(new ProfileUpdateTask(this, alphaId, city, tuples, province, servicePlace, deu, imei, sex, payroll, cash, signaturePass,signaturePassKey, signUrl, handler));
	}
	/**
	 * Queues a UserInfoTask. signUrl moves ahead of the UserInfo object.
	 */
	public void fetchCoupon(Handler handler,String src,UserInfo user,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new UserInfoTask(this, src,signUrl, user,  handler));
	}
	/**
	 * Queues a ChangePasswordTask with cash, oldTag, newTag and signUrl in order.
	 */
	public void fetchRewards(Handler handler,String cash,String oldTag,String newTag,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new ChangePasswordTask(this, cash,oldTag, newTag,signUrl, handler));
	}
	/**
	 * Queues a ResetPasswordTask with the strings in this method's order.
	 */
	public void fetchPoints(Handler handler,String alphaId,String tag,String receiver,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new ResetPasswordTask(this,  alphaId,tag,receiver,signUrl, handler));		
	}

	/**
	 * Hands page to CategoryLoadTask before signUrl and the list, with hasNextPage last. The
	 * requester's fields are left as they were.
	 */
	public void loadCategoryMembers(Handler handler,String warName,String warId, ArrayList<CareerItem> categoryList,
			int[] page, boolean[] hasNextPage, String signUrl) {	
		this.handler = handler;
		ThreadPool.execute(new CategoryLoadTask(this, warName, warId, page, signUrl,  
				categoryList, handler, hasNextPage));
	}
	/**
	 * Queues a HomeDataTask. signUrl is passed before the BannerData object.
	 */
	public void loadUserInfo(Handler handler, String deu, BannerData data, String signUrl) {	
		this.handler = handler;
		ThreadPool.execute(new HomeDataTask(this, deu, signUrl,  data, handler));
		
	}
	/**
	 * Queues a LoadItemTask. signStuff is passed before the GoodsInfo object.
	 */
	public void loadSettings(Handler handler,String cash,String src,GoodsInfo itemInfo,String signStuff){
		this.handler = handler;
		ThreadPool.execute(new LoadItemTask(this,cash,src,signStuff,itemInfo,handler));
	}
	/**
	 * pointer, caboose and voyager reach CreateOrderTask in reverse order, as voyager, caboose,
	 * pointer.
	 */
	public void fetchMessages(Handler handler,String src,String cash,String pointer
			,String caboose,String voyager,String signStuff){
		this.handler = handler;
		ThreadPool.execute(new CreateOrderTask(this,src,cash,voyager,caboose,pointer,signStuff,handler));
	}	
	/**
	 * Queues a PayByCardTask with all eight strings in this method's order.
	 */
	public void fetchAlerts(Handler handler,String src,String txn,String orderNo, String realName, String account
			, String cash, String price, String signature){
		this.handler = handler;
		ThreadPool.execute(new PayByCardTask(this,src,txn,orderNo,realName,account,cash,price,signature,handler));
		
	}
	/**
	 * Queues a RefundTask with the seven strings in this method's order.
	 */
	public void fetchLogs(Handler handler,String deu, String sand, String cash,String html,String alphaId,String imei
			, String signature){
		this.handler = handler;
		ThreadPool.execute(new RefundTask(this,deu,sand,cash,html,alphaId,imei,signature,handler));
		
	}
	/**
	 * Queues a LoadThemeListTask. page leads the arguments, and the caller's list and hasNextPage
	 * are shared by reference.
	 */
	public void loadCategories(Handler handler, ArrayList<BannerItem> categoryList,
			int[] page, boolean[] hasNextPage, String signUrl) {	
		this.handler = handler;
		ThreadPool.execute(new LoadThemeListTask(this,  page, signUrl,  
				categoryList, handler, hasNextPage));
	}
	/**
	 * Queues a LoadBuySolutionTask with signUrl ahead of the GoodsInfo object.
	 */
	public void loadTags(Handler handler,String cash,String powerId,GoodsInfo subscribeInfo,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new LoadBuySolutionTask(this,cash,powerId,signUrl,subscribeInfo,handler));
		
	}
	/**
	 * Queues a SubmitOrderTask with the four strings in order.
	 */
	public void fetchFeedback(Handler handler,String tag,String realName,String account,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new SubmitOrderTask(this,tag,realName,account,signUrl,handler));
		
	}
	/**
	 * Takes the same seven strings as fetchLogs but queues a SubmitCardOrderTask.
	 */
	public void fetchRanking(Handler handler,String deu,String sand,String cash,String html,String alphaId,String imei
			, String signature){
		this.handler = handler;
		ThreadPool.execute(new SubmitCardOrderTask(this,deu,sand,cash,html,alphaId,imei,signature,handler));
		
	}
	/**
	 * page goes first to LoadCustomerDataTask, then cash, tag and signUrl, then the list, the
	 * Handler and hasNextPage.
	 */
	public void loadCustomerData(Handler handler,String cash,ArrayList<OrderItem> items,String tag,
			int[] page, boolean[] hasNextPage, String signUrl) {	
		this.handler = handler;
		ThreadPool.execute(new LoadCustomerDataTask(this,  page,cash,tag,signUrl,items,handler,hasNextPage));
	}	
	/**
	 * fetchBrand and fetchModel take identical arguments. This one queues a CancelOrderTask.
	 */
	public void fetchBrand(Handler handler, String cash, String orderNo,  String signUrl) {	
		this.handler = handler;
		ThreadPool.execute(new CancelOrderTask(this,cash,orderNo,signUrl,handler));
	}
	/**
	 * Queues a QueryOrderStatusTask with the same three strings as fetchBrand.
	 */
	public void fetchModel(Handler handler, String cash, String orderNo,  String signUrl) {	
		this.handler = handler;
		ThreadPool.execute(new QueryOrderStatusTask(this,cash,orderNo,signUrl,handler));
	}
	/**
	 * orderNo is passed before signUrl and the OrderItem object.
	 */
	public void loadDevice(Handler handler,String cash,OrderItem data,String orderNo,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new LoadOrderDetailTask(this,cash,orderNo,signUrl,data,handler));
	}
	/**
	 * Queues a ProductListTask that fills or reads the given OrderDetail, identified by id.
	 */
	public void loadProfileInfo(Handler handler,String cash,OrderDetail data,String id,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new ProductListTask(this,cash,id,signUrl,data,handler));
	}
	/**
	 * Queues an OrderDetailTask with provinceId and cityId ahead of signUrl and the OrderDetail
	 * object.
	 */
	public void loadProfileDetail(Handler handler, String cash, OrderDetail data,
			String provinceId, String cityId, String signUrl) {
		this.handler = handler;
		ThreadPool.execute(new OrderDetailTask(this,cash,provinceId,cityId,signUrl,data,handler));
	}
	/**
	 * Queues a CardPrintTask with the five strings in this method's order.
	 */
	public void fetchAccount(Handler handler, String cash,
			String userTypeId, String userOption, String extraOption, String signUrl) {
		this.handler = handler;
		ThreadPool.execute(new CardPrintTask(this,cash,userTypeId,userOption,extraOption,signUrl,handler));
	}
	/**
	 * Queues an OrderListTask with page first and hasNextPage last. No fields are updated.
	 */
	public void loadAccounts(Handler handler,String cash,ArrayList<OrderDetail> data,int[] page,boolean[] hasNextPage,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new OrderListTask(this,page,cash,signUrl,data,handler,hasNextPage));
	}
	
	/**
	 * Queues a ClassListTask with userTypeId, signUrl and the caller's list.
	 */
	public void loadTickets(Handler handler,String userTypeId,ArrayList<CouponItem> cardTypeList,String signUrl){
		this.handler = handler;
		ThreadPool.execute(new ClassListTask(this,userTypeId,signUrl,cardTypeList,handler));
	}
	/**
	 * Queues an ItemListTask with page first and the caller's list and hasNextPage shared by
	 * reference.
	 */
	public void loadTicketPage(Handler handler,String userTypeId,String cash,ArrayList<GoodsInfo> orderList, int[] page, boolean[] hasNextPage, String signUrl){
		this.handler = handler;
		ThreadPool.execute(new ItemListTask(this,page,userTypeId,cash,signUrl,orderList,handler,hasNextPage));
	}
	/**
	 * The strings reach PurchaseTask as deu, sand, alphaId, html, cash, imei. alphaId moves up two
	 * places from this method's order.
	 */
	public void fetchPlans(Handler handler,String deu,String sand,String cash,String html,String alphaId,String imei){
		this.handler = handler;
		ThreadPool.execute(new PurchaseTask(this,deu,sand,alphaId,html,cash,imei,handler));
		
	}
	/**
	 * Passes all ten strings to CardPayTask in this method's order.
	 */
	public void fetchPlanDetail(Handler handler,String tag, String realname, String cardChipNum,String phone,String fhkPassword,String cardPrintNum
			,String yes,String no, String signContentUrl, String cash){
		this.handler = handler;
		ThreadPool.execute(new CardPayTask(this, tag, realname, cardChipNum, phone, fhkPassword, cardPrintNum, yes, no, signContentUrl, cash, handler));
	}
	/**
	 * Starts an InviteCodeTask with phoneNum and phoneModel.
	 */
	public void fetchAppInfo(Handler handler,String phoneNum,String phoneModel){
		this.handler = handler;
		new Thread(new InviteCodeTask(this, phoneNum, phoneModel, handler)).start();
	}
	
	/**
	 * postalCode is passed ahead of appType, unlike this method's parameter order.
	 */
	public void fetchRegion(Handler handler, String theater, String appType,String postalCode) {
		this.handler = handler;
		new Thread(new SubmitInviteCodeTask(this,theater,postalCode,appType,handler)).start();
		
	}
	
	/**
	 * This method takes signUrl before cash, but the SignInfoLoader receives cash first.
	 */
	public void fetchCity(Handler handler,String signUrl,String cash){
		this.handler = handler;
		new Thread(new SignInfoLoader(this, cash,signUrl,handler)).start();
	}
	/**
	 * Same argument swap as fetchCity, into a SignStatusLoader.
	 */
	public void fetchDistrict(Handler handler,String signUrl,String cash){
		this.handler = handler;
		new Thread(new SignStatusLoader(this, cash,signUrl,handler)).start();
	}
	
	// leaves the stored handler unchanged
	public void fetchStore(Handler handler,String orderNo, String cash, String categoryId, String tag){
		// cash goes to PropAmountTask before categoryId and orderNo, and tag comes after the
		// Handler.
		new Thread(new PropAmountTask(this, cash, categoryId, orderNo, handler, tag)).start();
	}
	/**
	 * Same cash-first swap as fetchCity, into a SignStateTask.
	 */
	public void fetchBranch(Handler handler,String signUrl,String cash){
		this.handler = handler;
		new Thread(new SignStateTask(this, cash,signUrl,handler)).start();
	}
	
	/**
	 * Same cash-first swap as fetchCity, into a PuzzleLoader.
	 */
	public void fetchArea(Handler handler,String signUrl,String cash){
		this.handler = handler;
		new Thread(new PuzzleLoader(this, cash,signUrl,handler)).start();
	}
	
	public void fetchWithFlag(Handler handler, String thumbUrl, String cash, boolean updateTimeDisplay, String oldTag, String tag){
		this.handler = handler;
		// The task receives cash, oldTag, tag and thumbUrl, in that order, followed by the
		// Handler.
		new Thread(new PicDetailTask(this, cash, oldTag, tag, thumbUrl, handler)).start();
	}
	
	public void fetchTimed(Handler handler,String signurl,String cash,String pointer,long timestamp,String signaturePass
			,String signaturePassKay, String signContentUrl ){
		
		this.handler = handler;
		// The long timestamp and signurl come near the end of the task's arguments, after
		// signaturePass. Match positions carefully when editing.
		new Thread(new SubmitPuzzleResultTask(this, cash,pointer,signaturePassKay,signContentUrl,signaturePass,timestamp,signurl,handler)).start();
	}
	
	public void fetchSchedule(Handler handler,String signurl,String cash){
		this.handler = handler;
		// Unlike fetchCity, this passes signurl before cash to UserInfoLoader.
		new Thread(new UserInfoLoader(this, signurl,cash,handler)).start();
	}
	/**
	 * Stores resultStatus and status in the resultCode and loading fields, but CardListTask
	 * receives only infos and the Handler. The arrays are therefore reachable only through this
	 * requester's fields.
	 */
	public void loadCards(Handler handler, ArrayList<CardItem> infos,ArrayList<Object> mainList,
			ArrayList<Object> slaveList,int[] resultStatus,boolean[] status) {
		this.handler = handler;
		this.resultCode = resultStatus;
		this.loading = status;
		new Thread(new CardListTask(this, infos, handler)).start();
	}
	public void fetchMenu(Handler handler,String signurl,String cash){
		this.handler = handler;
		// Starts a CardInfoLoader with cash first.
		new Thread(new CardInfoLoader(this, cash,signurl,handler)).start();
	}
	public void fetchTree(Handler handler, String txn, String account,
			String realName, String signurl, String cash) {
		this.handler = handler;
		// Starts a VerifyCardTask with cash first, then account, realName and txn.
		new Thread(new VerifyCardTask(this, cash,account,realName,txn,signurl,handler)).start();
	}
	public void fetchLeaf(Handler handler, String txn, String account, String cash) {
		this.handler = handler;
		// Starts a BindAccountTask with cash, txn and account.
		new Thread(new BindAccountTask(this, cash,txn,account,handler)).start();
	}
	public void fetchGroup(Handler handler, String realName, String account, String txn ,String channelList,String txnTime,String cash) {
		this.handler = handler;
		// Starts a CardRechargeTask with cash, txn, channelList, realName and txnTime.
		new Thread(new CardRechargeTask(this, cash,txn,channelList,realName,txnTime,handler)).start();
	}
	public void fetchItem(Handler handler,String signurl,String cash,String cardId){
		this.handler = handler;
		// cardId leads the CardCountTask arguments.
		new Thread(new CardCountTask(this, cardId,signurl,cash,handler)).start();
	}
	public void loadOrders(Handler handler,ArrayList<AreaFeeInfo> info){
		this.handler = handler;
		// Starts a CardAreaListTask with the caller's AreaFeeInfo list.
		new Thread(new CardAreaListTask(this, info, handler)).start();
	}
	public void submitFullOrder(Handler handler,String txn,String realName,String mobile,
			String cardChipNum,String fhkPassword,String cardPrintNum,String value,
			String localCode, String cardType,String selectedValue,String txnTime,
			String signContent,String signaturePass,String signContentUrl,String channelList,String channel_uid,String txnAmt,String areaCode,String orderTime, String cash){
		// CreateCardOrderTask receives twenty strings in an order very different from this
		// method's parameters; for example, cash comes first and txnTime is second to last. Check
		// each position against the task's constructor before changing either.
		this.handler = handler;
		new Thread(new CreateCardOrderTask(this, cash, txn, cardPrintNum,
				mobile, localCode, realName, cardChipNum,
				fhkPassword, value, selectedValue, cardType,areaCode,signContentUrl,
				channel_uid,channelList,txnAmt,signContent,signaturePass,txnTime,orderTime,handler)).start();
	}
	public void loadMessages(Handler handler, ArrayList<UserProfile> case_list,
			String tag, String uid) {
		this.handler = handler;
		// uid is passed to MessageListTask before tag.
		new Thread(new MessageListTask(this, uid, tag, case_list, handler)).start();		
	}
	public void loadSubList(Handler handler, String uid,
			ArrayList<UserProfile> topicItems, int[] topicList_result,
			boolean[] loading, String tag, String fid) {
		// Stores only the result array in resultCode. The loading parameter shadows the field, so
		// the loading field keeps whatever array it held before.
		this.handler = handler;
		this.resultCode = topicList_result;
		new Thread(new NoticeListTask(this, fid, uid, tag, topicItems, handler,
				loading)).start();		
	}

	public void loadSubItems(Handler handler, String uid,
			ArrayList<UserProfile> mData, int[] averageDataSize,
			boolean[] hasNextPage, String tag, String fid) {
		// Stores both arrays, so resultCode and loading become the caller's averageDataSize and
		// hasNextPage.
		this.handler = handler;
		this.resultCode = averageDataSize;
		this.loading = hasNextPage;
		new Thread(new RecordListTask(this, fid, uid, tag, mData,
				averageDataSize, handler, hasNextPage)).start();		
	}

	public void loadSubRecords(Handler handler, String fid,
			ArrayList<UserProfile> items, int[] result_info,
			boolean[] hasNextPage, String sid, String uid) {
		// Updates resultCode only. uid is passed ahead of fid and sid.
		this.handler = handler;
		this.resultCode = result_info;
		new Thread(new MomentListTask(this, uid, fid, sid, items, result_info,
				handler, hasNextPage)).start();		
	}

	public void loadSubEntries(Handler handler, String fid,
			ArrayList<UserProfile> mData, int[] hasNext, boolean[] counter,
			String tag, String cash) {
		// Here the int array is named hasNext and the boolean array counter. hasNext becomes
		// resultCode, and loading is left unchanged.
		this.handler = handler;
		this.resultCode = hasNext;
		new Thread(new TopicListTask(this, cash, fid, tag, mData,hasNext,handler,counter)).start();				
	}

	public void loadSubDetails(Handler handler, String uid,
			ArrayList<UserProfile> items, int[] result_info,
			boolean[] hasNextPage, String tag, String fid) {
		// result_info is stored in resultCode but not given to PictureListTask, which receives
		// hasNextPage instead.
		this.handler = handler;
		this.resultCode = result_info;
		new Thread(new PictureListTask(this, fid, uid, tag, items, handler,
				hasNextPage)).start();		
	}
	
	public void loadRows(Handler handler, ArrayList<GoodsBundle> ruleList,
			String tag, String fid) {
		// Starts a LevelRuleTask with fid, tag and the caller's list.
		this.handler = handler;
		new Thread(new LevelRuleTask(this, fid, tag,ruleList, handler)).start();
	}
	
	public void fetchRows(Handler handler, ArrayList<GoodsBundle> ruleList,
			String tag,String fid) {
		this.handler = handler;
		// UserInfoLoader2 receives only fid, tag and the Handler.
		new Thread(new UserInfoLoader2(this, fid, tag,handler)).start();
	}
	
	public void loadRowDetail(Handler handler,String levelId, ArrayList<GoodsBundle> items,
			String flag, String cash){
		this.handler = handler;
		// Starts a LevelRuleDetailTask with cash first, then levelId, flag and the caller's list.
		new Thread(new LevelRuleDetailTask(this, cash, levelId, flag, items,  handler)).start();
	}
	
	public void fetchVersion(Handler handler,String cash,String signUrl){
		this.handler = handler;
		// ChargeRuleLoader is built from just this requester and the Handler.
		new Thread(new ChargeRuleLoader(this, handler)).start();
	}
	public void fetchCode(Handler handler,String captcha,String cash,String validType){
		this.handler = handler;
		// Starts a BalanceTask with cash first, then captcha and validType.
		new Thread(new BalanceTask(this,cash,captcha,validType,handler)).start();
	}
	public void fetchToken(Handler handler, String subject, String cash,
			String signUrl,String fee) {
		this.handler = handler;
		// Starts a CreateRechargeOrderTask with signUrl first, then subject, cash and fee.
		new Thread(new CreateRechargeOrderTask(this, signUrl, subject, cash,fee, handler)).start();
	}
	// leaves the stored handler unchanged
	public void fetchSession(Handler handler, String orderNo, String sid, String signature) {
		// PaymentNotifier receives only orderNo and the Handler.
		new Thread(new PaymentNotifier(this, orderNo, handler)).start();
		
	}
	public void loadCoupons(Handler handler,ArrayList<CardItem> orderList, String tag, String uid) {	
		this.handler = handler;
		// Starts a CardTypeLoader with uid, tag and the caller's list.
		new Thread(new CardTypeLoader(this, uid, tag, orderList,  handler)).start();
		
	}
	/**
	 * Takes cash before the Handler, unlike most methods here. OrderStatusTask2 then receives sign
	 * first.
	 */
	public void fetchByName(String cash, Handler handler,String packageName,String sign) {
		
		this.handler = handler;
		new Thread(new OrderStatusTask2(this, sign, cash, packageName, handler)).start();
		
	}
	/**
	 * Stores result and status in the fields, but LoadCardsTask receives only status, not result.
	 */
	public void loadBalances(Handler handler,int[] result,boolean[] status, ArrayList<BuyCardInfo> mList, String cash, String fid) {
		this.handler = handler;
		this.resultCode = result;
		this.loading = status;
		new Thread(new LoadCardsTask(this, cash, fid, mList, handler, status)).start();	
	}
	
	/**
	 * Works like loadBalances, with sid and tag passed to a CardRecordTask.
	 */
	public void loadLimits(Handler handler,int[] result,boolean[] status, ArrayList<BuyCardInfo> mList, String sid, String tag) {
		this.handler = handler;
		this.resultCode = result;
		this.loading = status;
		new Thread(new CardRecordTask(this, sid, tag,  mList,  handler, status)).start();		
	}
	
	/**
	 * order_id comes before the Handler in this signature. The task receives tag first.
	 */
	public void fetchLimitsByName(String order_id,Handler handler, String sid,  String tag) {
		this.handler = handler;
		new Thread(new OrderStatusTask(this, tag, order_id, sid, handler)).start();	
	}
	
	public void loadPropPage(Handler handler,ArrayList<ItemDetail2> items,int[] page,boolean[] hasNextPage, String signUrl, String cash){
		this.handler = handler;
		// Starts a PropPageLoader with cash and page ahead of signUrl, the caller's list and
		// hasNextPage.
		new Thread(new PropPageLoader(this, cash, page, signUrl, items, handler, hasNextPage)).start();
	}
	public void loadPropRecords(Handler handler,ArrayList<ItemDetail2> items,String sid, String aid,int[] page,boolean[] hasNextPage, String signUrl, String cash){
		this.handler = handler;
		// Starts a PropRecordLoader with sid and aid between cash and page.
		new Thread(new PropRecordLoader(this, cash, sid, aid,page, signUrl, items, handler, hasNextPage)).start();
	}
	
	public void fetchAddress(Handler handler,String stationId,String appType){
		this.handler = handler;
		// Queues an ActivityInfoTask on the shared ThreadPool.
		ThreadPool.execute(new ActivityInfoTask(this, stationId,appType,handler));
	}
	public void loadNearbyStations(Handler handler, ArrayList<GasStation> items,String url,String p1,String p2,String sortBy) {	
		this.handler = handler;
		// Queues a NearbyGasTask with url, p1, p2 and sortBy, then the caller's list.
		ThreadPool.execute(new NearbyGasTask(this, url,p1,p2,sortBy, items, handler));		
	}
	public void loadGasDetail(Handler handler, GasStation item,String url,String p1,String p2,String corSiteId) {	
		this.handler = handler;
		// Queues a GasDetailTask. The GasStation object is passed after corSiteId.
		ThreadPool.execute(new GasDetailTask(this, url,p1,p2,corSiteId,item,handler));
		
	}
	public void loadGasPage(Handler handler, ArrayList<GasStation> itemList,String provinceCode,String cityCode,
			int[] resultCode, boolean[] loading,String gasType) {
		this.handler = handler;
		// The parameters resultCode and loading shadow the fields of the same name and are not
		// stored. They go straight to GasListPageTask, with gasType placed after resultCode.
		ThreadPool.execute(new GasListPageTask(this,provinceCode,cityCode,  resultCode, gasType, itemList, handler, loading));
		
	}
}
