/*
 * Holds app-wide shared values plus three configuration beans that are loaded lazily and written
 * through. Each bean getter parses JSON from Preferences on first use. If the stored text is
 * missing or empty, it falls back to a built-in JSON literal, then caches the bean in a static
 * field. Each setter replaces that cache and commits the bean as JSON under the same key, so later
 * process starts read the saved copy. getImageUrlPattern builds on the service bean and picks one
 * URL template per device.
 */
package com.mironor.tools;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ConstantBean;
import com.mironor.beans.ConstantWordBean;
import com.mironor.beans.UserConstantBean;
import com.mironor.instances.Preferences;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class Constants {
	/**
	 * One ArgbEvaluator instance shared by every caller that interpolates between packed ARGB
	 * colour ints.
	 */
	public final static TypeEvaluator argbEvaluator = new ArgbEvaluator();
	/**
	 * Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
	 */
	public final static List<Integer> binaryValues = Arrays.asList(0, 1);
	/**
	 * Matches either literal placeholder {uuid} or {width}; the braces are escaped because they
	 * are regex quantifier syntax.
	 */
	public final static Pattern urlPlaceholderPattern = Pattern.compile("\\{uuid\\}|\\{width\\}");

	/**
	 * Null until the first getServiceConstant or setServiceConstant call fills it.
	 */
	private static ConstantBean serviceConstant;
	public static ConstantBean getServiceConstant() {
		if (serviceConstant == null) {
			// The getString default covers a missing key, and the isEmpty check below covers a key
			// stored as an empty string. Both cases parse the same built-in JSON.
			String constantSerializer = Preferences.getInstance().getString("android_constant", "{\"image_url_pattern\": [\"http://img.cdn.example/{uuid}@{width}w.webp\", \"http://img.cdn.example/{uuid}@{width}w.webp\"], \"latest_version_code\": \"100\", \"least_version_code\": \"99\", \"update_content\": \"\\u5347\\u7ea7\\u5566\\u5347\\u7ea7\\u5566~\\n\\u5feb\\u5347\\u7ea7~\", \"update_url\": \"http://download.example/d/android\"}");
			serviceConstant = JSON.parseObject(TextUtils.isEmpty(constantSerializer) ? "{\"image_url_pattern\": [\"http://img.cdn.example/{uuid}@{width}w.webp\", \"http://img.cdn.example/{uuid}@{width}w.webp\"], \"latest_version_code\": \"100\", \"least_version_code\": \"99\", \"update_content\": \"\\u5347\\u7ea7\\u5566\\u5347\\u7ea7\\u5566~\\n\\u5feb\\u5347\\u7ea7~\", \"update_url\": \"http://download.example/d/android\"}" : constantSerializer, ConstantBean.class);
		}
		return serviceConstant;
	}

	public static void setServiceConstant(ConstantBean serviceConstant) {
		// A null argument is ignored, leaving the cache and the stored copy unchanged. Otherwise
		// the cache is replaced before the commit, so the next getServiceConstant returns this
		// bean without reparsing.
		if (serviceConstant != null) {
			Constants.serviceConstant = serviceConstant;
			Preferences.getInstance().commitString("android_constant", JSON.toJSONString(serviceConstant));
		}
	}

	/**
	 * Once it is non-empty, it is kept for the life of the process; a later setServiceConstant
	 * does not recompute it.
	 */
	private static String imageUrlPattern;
	public static String getImageUrlPattern() {
		if (TextUtils.isEmpty(imageUrlPattern)) {
			List<String> urlPatterns = getServiceConstant().getImage_url_pattern();
			// An empty list returns "" without caching anything, so the next call reads the
			// service bean again.
			if (CollectionUtil.isEmpty(urlPatterns)) {
				return "";
			}
			// The choice is stable per device: hash of the device UUID, made non-negative, modulo
			// the list size. For example, a hashCode of -7 with two templates gives 7 % 2 = 1, so
			// the second template is used.
			int patternIndex = Math.abs(CommonUtil.getDeviceUuid().hashCode()) % urlPatterns.size();
			imageUrlPattern = urlPatterns.get(patternIndex);
		}
		return imageUrlPattern;
	}

	private static ConstantWordBean constantWord;
	public static ConstantWordBean getConstantWord() {
		if (constantWord == null) {
			// Uses the same missing-key and empty-string fallbacks as getServiceConstant, with a
			// different built-in text bean.
			String constantSerializer = Preferences.getInstance().getString("android_constant_word", "{\"publish_guide_step1\": \"\\u4e0d\\u4f1a\\u73a9\\uff1f\\u6211\\u6765\\u6559\\u4f60;-)\\n\\u9996\\u5148\\uff0c\\u62cd\\u5f20\\u7f8e\\u7f8e\\u7684\\u81ea\\u62cd\\u3002\", \"publish_guide_step2\": \"\\u7136\\u540e\\uff0c\\u5199\\u70b9\\u4ec0\\u4e48\\u4ecb\\u7ecd\\u4e0b\\u81ea\\u5df1\\n\\u6216\\u8005\\uff0c\\u8bf4\\u8bf4\\u4f60\\u60f3\\u804a\\u7684\\u8bdd\\u9898\\u3002\", \"unsupport_message_tip\": \"\\u4f60\\u7684\\u54bb\\u4e0d\\u652f\\u6301\\u663e\\u793a\\u8fd9\\u6761\\u6d88\\u606f\\uff0c\\u8bf7\\u5347\\u7ea7 http://t.cn/RPdRWwi\", \"weibo_unlock_text\": \"\\u54c7\\u585e\\u8fd9App\\u592a\\u9177\\u4e86\\u2014\\u2014\\u54bb\\uff01\\u4e16\\u754c\\u4e0a\\u6700\\u9ad8\\u6548\\u7684\\u804a\\u5929\\u795e\\u5668\\uff01\\u5973\\u751f\\u7528\\u4e86\\u4eba\\u6c14\\u9ad8\\uff0c\\u7537\\u751f\\u7528\\u4e86\\u4e0d\\u65e0\\u804a\\uff01\\u5feb\\u6765\\u966a\\u6211\\u4e00\\u8d77\\u73a9\\u513f\\u5427\\uff0c\\u6211\\u53ef\\u4e0d\\u60f3\\u4e00\\u4eba\\u5b89\\u5b89\\u9759\\u9759\\u6ef4\\u73a9\\u54bb\\u54e6~ >>\", \"weibo_unlock_url\": \"http://www.app.example?ref=weibo\"}");
			constantWord = JSON.parseObject(TextUtils.isEmpty(constantSerializer) ? "{\"publish_guide_step1\": \"\\u4e0d\\u4f1a\\u73a9\\uff1f\\u6211\\u6765\\u6559\\u4f60;-)\\n\\u9996\\u5148\\uff0c\\u62cd\\u5f20\\u7f8e\\u7f8e\\u7684\\u81ea\\u62cd\\u3002\", \"publish_guide_step2\": \"\\u7136\\u540e\\uff0c\\u5199\\u70b9\\u4ec0\\u4e48\\u4ecb\\u7ecd\\u4e0b\\u81ea\\u5df1\\n\\u6216\\u8005\\uff0c\\u8bf4\\u8bf4\\u4f60\\u60f3\\u804a\\u7684\\u8bdd\\u9898\\u3002\", \"unsupport_message_tip\": \"\\u4f60\\u7684\\u54bb\\u4e0d\\u652f\\u6301\\u663e\\u793a\\u8fd9\\u6761\\u6d88\\u606f\\uff0c\\u8bf7\\u5347\\u7ea7 http://t.cn/RPdRWwi\", \"weibo_unlock_text\": \"\\u54c7\\u585e\\u8fd9App\\u592a\\u9177\\u4e86\\u2014\\u2014\\u54bb\\uff01\\u4e16\\u754c\\u4e0a\\u6700\\u9ad8\\u6548\\u7684\\u804a\\u5929\\u795e\\u5668\\uff01\\u5973\\u751f\\u7528\\u4e86\\u4eba\\u6c14\\u9ad8\\uff0c\\u7537\\u751f\\u7528\\u4e86\\u4e0d\\u65e0\\u804a\\uff01\\u5feb\\u6765\\u966a\\u6211\\u4e00\\u8d77\\u73a9\\u513f\\u5427\\uff0c\\u6211\\u53ef\\u4e0d\\u60f3\\u4e00\\u4eba\\u5b89\\u5b89\\u9759\\u9759\\u6ef4\\u73a9\\u54bb\\u54e6~ >>\", \"weibo_unlock_url\": \"http://www.app.example?ref=weibo\"}" : constantSerializer, ConstantWordBean.class);
		}
		return constantWord;
	}

	public static void setConstantWord(ConstantWordBean constantWord) {
		// Same rules as setServiceConstant: null is ignored, otherwise the cache is replaced and
		// then committed under android_constant_word.
		if (constantWord != null) {
			Constants.constantWord = constantWord;
			Preferences.getInstance().commitString("android_constant_word", JSON.toJSONString(constantWord));
		}
	}

	private static UserConstantBean userConstant;
	public static UserConstantBean getUserConstant() {
		if (userConstant == null) {
			// Unlike the other two getters, the default here is null. A missing key and an empty
			// value therefore both reach the isEmpty check and use the short built-in literal.
			String constantSerializer = Preferences.getInstance().getString("user_constant", null);
			userConstant = JSON.parseObject(TextUtils.isEmpty(constantSerializer) ? "{\"publish_tip\": \"\\u8bf4\\u70b9\\u4ec0\\u4e48\\u5427\"}" : constantSerializer, UserConstantBean.class);
		}
		return userConstant;
	}

	public static void setUserConstant(UserConstantBean userConstant) {
		// Same null-ignore and write-through rule as the other setters, under user_constant.
		if (userConstant != null) {
			Constants.userConstant = userConstant;
			Preferences.getInstance().commitString("user_constant", JSON.toJSONString(userConstant));
		}
	}
}
