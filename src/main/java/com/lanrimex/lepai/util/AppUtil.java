/*
 * Groups stateless helpers used across the app: screen metrics and dp conversion from the
 * context's display metrics, count formatting, an MD5 image key, and reading an HTTP response body
 * with gzip detection. It also sends launcher shortcut broadcasts, checks text and files, and
 * hides the soft keyboard. readResponseBody relies on sneakyThrow to pass checked IO exceptions to
 * callers without declaring them. buildImageKey hashes through Md5Util.
 */
package com.lanrimex.lepai.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanrimex.lepai.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 公用工具类.
 */
public final class AppUtil {

	/**
	 * 空的字符串常量.
	 */
	public static String EMPTY_STRING = "";

	/**
	 * 获取设备的宽度.
	 * 
	 * @param context
	 *            用户上下文.
	 * @return 设备的屏幕宽度(px).
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 转换dp到像素.
	 * 
	 * @param context
	 *            用户上下文.
	 */
	public static int dpToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, which rounds to the nearest pixel: 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 格式化数字输出.
	 * 
	 * @param context
	 *            用户上下文.
	 * @param num
	 *            要格式化的数字.
	 * @return 格式化后的字符串.
	 */
	public static String formatCount(Context context, Integer num) {
		// num is unboxed, so a null Integer throws. From 100000 up, the value is shown in units of
		// ten thousand by integer division, so 123456 becomes 12 in the count_format string;
		// smaller values print as they are.
		if (num >= 100000) {
			return context.getString(R.string.count_format, num / 10000);
		} else {
			return String.valueOf(num);
		}
	}

	/**
	 * 根据参数构造imgkey值.
	 * 
	 * @param sign
	 *            加密的乱串.
	 * @param imgurl
	 *            图片的URL地址.
	 * @return 构建好的imgkey.
	 */
	public static String buildImageKey(String sign, String imgurl) {
		// Hashes a fixed prefix, sign and imgurl, joined in that order, into a 32-character
		// lowercase hex digest; a change to any part changes the key.
		return Md5Util.md5("IMG_KEY_SALT_PLACEHOLDER" + sign + imgurl);
	}

	/**
	 * 读取网络请求返回的body.
	 * 
	 * @param res
	 *            网络请求的返回.
	 * @return 网络请求返回的body
	 * @throws IOException
	 */
	public static String readResponseBody(HttpResponse res) {
		try {
			String body = null;
			if (res == null) {
				return null;
			}
			// Any Content-Encoding header whose value contains "gzip", in any letter case,
			// switches to manual decompression.
			Header[] headers = res.getHeaders("Content-Encoding");
			boolean isGzip = false;
			if (headers != null && headers.length > 0) {
				for (Header h : headers) {
					if (h.getValue().toLowerCase().indexOf("gzip") >= 0) {
						isGzip = true;
						break;
					}
				}
				if (isGzip) {
					String line = "";
					InputStream inputStream = res.getEntity().getContent();
					GZIPInputStream gis;
					gis = new GZIPInputStream(inputStream);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(gis));
					StringBuffer sb = new StringBuffer();
					// readLine drops line terminators, so a multi-line gzip body comes back joined
					// without line breaks; InputStreamReader decodes with the platform default
					// charset.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					gis.close();
					body = sb.toString();
				}
			}
			// Reached for responses that are not gzip; EntityUtils reads the whole entity as a
			// string. An OutOfMemoryError here is swallowed and null is returned.
			if (body == null) {
				try {
					body = EntityUtils.toString(res.getEntity());
				} catch (OutOfMemoryError e) {

				}
			}
			return body;
		} catch (Throwable t) {
			// IO异常不声明, 原样抛给调用者.
			throw sneakyThrow(t);
		}

	}

	/**
	 * 添加桌面快捷方式.
	 * 
	 * @param context
	 *            用户上下文.
	 */
	public static void addDesktopShortcut(Activity context) {

		// The launcher activity is named, so this utility builds without the screens.
		Intent shortcutIntent = new Intent().setClassName(context, "com.lanrimex.lepai.SplashActivity");
		// The shortcut opens the named launcher activity as a main launcher entry, with the
		// NEW_TASK and RESET_TASK_IF_NEEDED flags, as a launcher icon would.
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Intent addShortCutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				shortcutIntent);
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getString(R.string.app_name));
		// Asks the launcher not to add a second icon for the same shortcut.
		addShortCutIntent.putExtra("duplicate", false);
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context,
						R.drawable.ic_launcher));
		context.sendBroadcast(addShortCutIntent);
	}

	/**
	 * 删除桌面快捷方式.
	 * 
	 * @param context
	 *            用户上下文.
	 * @param shortcutName
	 *            桌面快捷方式的名字.
	 */
	public static void removeDesktopShortcut(Activity context, String shortcutName) {

		// The launcher activity is named, so this utility builds without the screens.
		Intent shortcutIntent = new Intent().setClassName(context, "com.lanrimex.lepai.SplashActivity");
		// Built the same way as in addDesktopShortcut, so the uninstall request refers to the same
		// target intent under the given name.
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Intent delShortCutIntent = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		delShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				shortcutIntent);
		delShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		context.sendBroadcast(delShortCutIntent);
	}

	/**
	 * 判断给定字符串是否为空.
	 * 
	 * @param str
	 *            给定的字符串.
	 * @return 是否为空.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 输入文本长度过滤器.
	 * 
	 * @param editText
	 *            输入框对象.
	 * @param length
	 *            文本长度.
	 */
	public static void limitInputLength(EditText editText, int length) {
		// Replaces any filters already set on the EditText with this single length filter.
		editText.setFilters(new InputFilter[] { new TextLengthFilter(length,
				length) });
	}

	/**
	 * 判断指定路径的文件是否存在.
	 * 
	 * @param path
	 *            文件路径.
	 * @return 文档路径指定的文件是否存在.
	 */
	public static boolean fileExists(String path) {
		// A null path gives false instead of throwing.
		return path != null && new File(path).exists();
	}

	/**
	 * 获取设备的高度.
	 * 
	 * @param context
	 *            用户上下文.
	 * @return 设备的屏幕高度(px).
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 关闭系统键盘.
	 * 
	 * @param context
	 *            Activity界面.
	 */
	public static void hideKeyboard(Activity context) {

		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Without a focused view there is no window token to pass, so nothing is hidden.
			if (context.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(context.getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
	}

	/**
	 * At the call site T is inferred as RuntimeException, and the erased cast lets a checked
	 * Throwable escape undeclared. The method never returns normally; its return type only lets
	 * callers write throw sneakyThrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
