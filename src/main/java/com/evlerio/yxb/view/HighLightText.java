package com.evlerio.yxb.view;

import android.text.Html;
import android.text.Spanned;

import java.util.List;

public class HighLightText {

	public enum HtmlStyle {
		BLUE_TEXT, BLUE_BACK, RED_TEXT, RED_BACK
	};

	/**
	 * 设置高亮字体 需要特别注意的地方:在进行高亮操作前 建议对高亮序列进行排序 原因:在对文本和颜色进行相应语法拼装时， 由于替换都是字符串操作，
	 * 假设 pending中存在 a 和 abc，而content包含 content: abc def 在我们的操作流程中 需对 a先处理 则content
	 * 被渲染成 content:<font>a</font>bc def 而导致 abc 的功能丧失
	 * 
	 * @param text
	 * @param highLightParts
	 * @param style
	 * @return
	 */
	public static Spanned setText(String text, List<String> highLightParts,
			HtmlStyle style) {

		// Changes the caller's list: any part contained in another becomes "", so "a" is dropped
		// when "abc" is present.
		splitSub(highLightParts);
		String textString = text;
		for (String part : highLightParts) { // 进行渲染
			// The match is tested on the original text, but the replacement is applied to the text
			// already marked up, outside its tags.
			if (part.length() > 0 && text.contains(part)) {
				String temp = makeHighLight(part, style);
				textString = replaceOutsideTags(textString, part, temp);
			}
		}

		return Html.fromHtml(textString);
	}

	private static String replaceOutsideTags(String source, String part,
			String replacement) {
		StringBuilder result = new StringBuilder();
		int from = 0;
		int index = source.indexOf(part);
		while (index >= 0) {
			if (source.lastIndexOf('<', index - 1) > source.lastIndexOf('>', index - 1)) {
				index = source.indexOf(part, index + 1);
				continue;
			}
			result.append(source, from, index).append(replacement);
			from = index + part.length();
			index = source.indexOf(part, from);
		}
		result.append(source.substring(from));
		return result.toString();
	}

	/**
	 * 比对当前列表中是否存在包含关系的序列
	 * 
	 * @param highLightParts
	 */
	private static void splitSub(List<String> highLightParts) {
		int lengh = highLightParts.size();
		for (int i = 0; i < lengh; i++) {
			String tempI = highLightParts.get(i);
			for (int j = 0; j < lengh; j++) {
				String tempJ = highLightParts.get(j);
				// Skips blanks and self-comparison; of two equal parts, only the first survives.
				if (tempI.contains(tempJ) && !tempJ.equals("") && i != j) { // 防止自己包含相等的原因渲染自己进行二次比对
					highLightParts.set(j, "");
				}
			}
		}
	}

	/**
	 * 制作 html高亮文本
	 * 
	 * @param text
	 * @param style
	 * @return
	 */
	private static String makeHighLight(String text, HtmlStyle style) {
		String resultText = null;
		switch (style) {
		case BLUE_TEXT:
			resultText = "<font color='#12b7f5'>" + text + "</font>";			
			break;
		case BLUE_BACK:
			resultText = "<font style='BACKGROUND-COLOR:#12b7f5'>" + text
					+ "</font>";
			break;
		case RED_TEXT:
			resultText = "<font color='#ff0000'>" + text + "</font>";
			break;
		case RED_BACK:
			resultText = "<font style='BACKGROUND-COLOR:#ff0000'>" + text
					+ "</font>";
			break;
		}
		return resultText;
	}
}
