/*
 * Runs an Alipay mobile payment: pay builds an order string of quoted key=value pairs, RSA-signs
 * it with SignUtils, appends the URL-encoded signature and sign type, and calls PayTask.pay on a
 * new thread. The worker posts the raw result to mHandler, which parses it with PayResult and
 * calls the matching payCallBack method. PARTNER, SELLER and RSA_PRIVATE are static, so
 * setPayConfig on any instance configures all of them; it must be called before pay, or pay only
 * shows a warning. check follows the same worker-thread-then-handler route to report whether an
 * account exists.
 */
package com.sylavik.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AliPayUtil {
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Shared configuration; if any of the three is empty, pay refuses to build an order.
	 */
	public static String PARTNER = "";

	// 支付宝账户
	public static String SELLER = "";
	// 商户私钥，pkcs8格式
	public static String RSA_PRIVATE = "";
	/**
	 * Replaced by each pay call, so a result still pending from an earlier call reports to the
	 * newest callback.
	 */
	private payCallBack callBack;

	public AliPayUtil(Activity _activity) {
		activity = _activity;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so
	 * callbacks and toasts run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj holds the string returned by PayTask.pay.
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						callBack.success();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						// “8000”代表支付结果还在等待确认
						callBack.waitSure();
					} else if (TextUtils.equals(resultStatus, "4000")) {
						// “4000”不回调
					} else {
						// 其余状态视为支付失败
						callBack.fali();

					}
					break;
				}
				case SDK_CHECK_FLAG: {
					// msg.obj is the Boolean from checkAccountIfExist, so the toast shows true or
					// false.
					Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}

	};
	private Activity activity;

	public void pay(String productName, String out_trade_no, String price, payCallBack _callBack, String notyfy_url) {
		callBack = _callBack;
		// Any missing setting shows a warning dialog whose OK button finishes the activity, and no
		// order is sent.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(activity).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							activity.finish();
						}
					}).show();
			return;
		}

		// 创建订单信息
		String orderInfo = getOrderInfo(productName, "订单", price, out_trade_no,notyfy_url);

		// 对订单做RSA 签名，由商户私钥进行签名
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded; if encoding throws, the trace is printed and the
		// unencoded signature is used.
		if (sign != null) {
			try {
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		// PayTask.pay blocks until the payment flow ends, so it runs off the calling thread and
		// returns its result through mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询終端設備是否存在支付宝认证账户
	 */
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, "check", Toast.LENGTH_SHORT).show();
				// 构造PayTask 对象
				PayTask payTask = new PayTask(activity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 */
	public void getSDKVersion() {
		// Runs on the caller's thread and only toasts the SDK version string.
		PayTask payTask = new PayTask(activity);
		String version = payTask.getVersion();
		Toast.makeText(activity, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 */
	private String getOrderInfo(String subject, String body, String price, String out_trade_no, String notyfy_url) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// out_trade_no
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notyfy_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is inserted between double quotes exactly as given; body is always the fixed
		// text passed by pay, and the last five pairs never change.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 */
	private String getOutTradeNo() {
		// The timestamp part is 10 digits; the random int's text is appended and the whole is cut
		// to 15 characters, so only its first 5 characters remain, including a leading minus sign
		// when the number is negative.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key += r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 *
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		// Signs with the static RSA_PRIVATE key, so the result depends on the last setPayConfig
		// call.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * success, waitSure and fali match status 9000, 8000 and any other status except 4000; 4000
	 * calls none.
	 */
	public interface payCallBack {
		public void success();

		void fali();

		void waitSure();
	}

	/**
	 * The parameter order is seller email, partner id, private key, which differs from the order
	 * of the static fields.
	 */
	public void setPayConfig(String alipay_seller_email, String alipay_partner_id, String pcks8_private_key) {
		PARTNER = alipay_partner_id;
		SELLER = alipay_seller_email;
		RSA_PRIVATE = pcks8_private_key;
	}
}
