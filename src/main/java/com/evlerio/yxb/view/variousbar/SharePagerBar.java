/*
 * Shows a row of up to five clickable title cells, each holding a count TextView, a description
 * TextView and an indicator image beneath it. The constructors inflate the layout into this view
 * and then call onFinishInflate, which looks up every child by id, groups the count views and
 * indicator images into five-slot arrays, and registers this view as the click listener of each
 * cell. A click shows only that cell's indicator through exchangeTitleVisibility and then reports
 * the zero-based index to the OnPagerChangeListener, if one is set. initPagerTitle decides how
 * many cells and dividers are visible and fills their texts, while setCounts, setPageCount and
 * getPageCount later update or read counts by index.
 */
package com.evlerio.yxb.view.variousbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.Log;

/**
 * 最多5个标题的分页标题栏，每个标题显示数量、描述以及选中图标
 * 
 */
public class SharePagerBar extends LinearLayout implements View.OnClickListener {
	/** 包含TextView的LinearLayout */
	private LinearLayout llButton1;
	private LinearLayout llButton2;
	private LinearLayout llButton3;
	private LinearLayout llButton4;
	private LinearLayout llButton5;

	/** 显示数量的TextView */
	private TextView tvCount1;
	private TextView tvCount2;
	private TextView tvCount3;
	private TextView tvCount4;
	private TextView tvCount5;

	/** 存储tvCount* 的数组 */
	private TextView[] countTextViews;

	/** 显示标题的TextView */
	private TextView tvText1;
	private TextView tvText2;
	private TextView tvText3;
	private TextView tvText4;
	private TextView tvText5;

	/** 标题下的ImageView，选中的为可见，其余不可见 */
	private ImageView[] imageViews;

	/** 按钮中间的分隔栏 */
	private View divider1;
	/**
	 * Divider n sits after cell n, so with k visible titles initPagerTitle shows the first k-1
	 * dividers and hides the rest.
	 */
	private View divider2;
	private View divider3;
	private View divider4;

	/** 标题点击的监听 */
	private OnPagerChangeListener onPagerChangeListener;

	/**
	 * Used when the bar is built in code; the layout is inflated with this view as the attached
	 * parent so its children become this view's own, then onFinishInflate is called directly so
	 * every field is bound before any setter runs.
	 */
	public SharePagerBar(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.v_share_pager_title, this,
				true);
		onFinishInflate();
	}

	/**
	 * XML constructor with the same inflate-then-bind sequence, so the lookups in onFinishInflate
	 * find the freshly inflated cells.
	 */
	public SharePagerBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.v_share_pager_title, this,
				true);
		onFinishInflate();
	}

	/**
	 * Same inflate-then-bind sequence as the other constructors, with a default style also passed
	 * to the superclass.
	 */
	public SharePagerBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.v_share_pager_title, this,
				true);
		onFinishInflate();
	}

	/**
	 * Every other method dereferences the fields bound here, so this must run before any of them,
	 * which each constructor ensures. Array index k holds the views of cell k+1, matching the
	 * zero-based page numbers used by onClick and the page accessors.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 五个显示数量的TextView
		tvCount1 = (TextView) findViewById(R.id.tv_count_1);
		tvCount2 = (TextView) findViewById(R.id.tv_count_2);
		tvCount3 = (TextView) findViewById(R.id.tv_count_3);
		tvCount4 = (TextView) findViewById(R.id.tv_count_4);
		tvCount5 = (TextView) findViewById(R.id.tv_count_5);

		countTextViews = new TextView[5];

		countTextViews[0] = tvCount1;
		countTextViews[1] = tvCount2;
		countTextViews[2] = tvCount3;
		countTextViews[3] = tvCount4;
		countTextViews[4] = tvCount5;

		// 五个标题文字
		tvText1 = (TextView) findViewById(R.id.tv_text1);
		tvText2 = (TextView) findViewById(R.id.tv_text2);
		tvText3 = (TextView) findViewById(R.id.tv_text3);
		tvText4 = (TextView) findViewById(R.id.tv_text4);
		tvText5 = (TextView) findViewById(R.id.tv_text5);

		// Title 的五个图片
		ImageView ivTitle1 = (ImageView) findViewById(R.id.iv_title1);
		ImageView ivTitle2 = (ImageView) findViewById(R.id.iv_title2);
		ImageView ivTitle3 = (ImageView) findViewById(R.id.iv_title3);
		ImageView ivTitle4 = (ImageView) findViewById(R.id.iv_title4);
		ImageView ivTitle5 = (ImageView) findViewById(R.id.iv_title5);

		imageViews = new ImageView[5];

		imageViews[0] = ivTitle1;
		imageViews[1] = ivTitle2;
		imageViews[2] = ivTitle3;
		imageViews[3] = ivTitle4;
		imageViews[4] = ivTitle5;

		// 4个分割线用id去取得
		divider1 = findViewById(R.id.v_divider1);
		divider2 = findViewById(R.id.v_divider2);
		divider3 = findViewById(R.id.v_divider3);
		divider4 = findViewById(R.id.v_divider4);

		// 包含title文字和countTextView的LinearLayout
		llButton1 = (LinearLayout) findViewById(R.id.ll_title1);
		llButton2 = (LinearLayout) findViewById(R.id.ll_title2);
		llButton3 = (LinearLayout) findViewById(R.id.ll_title3);
		llButton4 = (LinearLayout) findViewById(R.id.ll_title4);
		llButton5 = (LinearLayout) findViewById(R.id.ll_title5);

		// 给5个button设置监听
		llButton1.setOnClickListener(this);
		llButton2.setOnClickListener(this);
		llButton3.setOnClickListener(this);
		llButton4.setOnClickListener(this);
		llButton5.setOnClickListener(this);
	}

	// 5个按钮的点击事件
	@Override
	public void onClick(View v) {
		// Each cell id maps to its zero-based index. The indicator is switched before the listener
		// is called, so a listener that reads the bar already sees the new selection. Clicks from
		// any other id fall to default and do nothing.
		switch (v.getId()) {
		case R.id.ll_title1:
			exchangeTitleVisibility(0);
			if (onPagerChangeListener != null) {
				onPagerChangeListener.onTitleClick(0);
			}
			break;
		case R.id.ll_title2:
			exchangeTitleVisibility(1);
			if (onPagerChangeListener != null) {
				onPagerChangeListener.onTitleClick(1);
			}
			break;
		case R.id.ll_title3:
			exchangeTitleVisibility(2);
			if (onPagerChangeListener != null) {
				onPagerChangeListener.onTitleClick(2);
			}
			break;
		case R.id.ll_title4:
			exchangeTitleVisibility(3);
			if (onPagerChangeListener != null) {
				onPagerChangeListener.onTitleClick(3);
			}
			break;
		case R.id.ll_title5:
			exchangeTitleVisibility(4);
			if (onPagerChangeListener != null) {
				onPagerChangeListener.onTitleClick(4);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 改变下面的图标visibility,把用户点击的标题下的图片设为可见，其他全改为不可见的状态
	 * 
	 * @param select
	 *            选择被点中的按钮
	 */
	public void exchangeTitleVisibility(int select) {
		// Only the image at index select becomes VISIBLE. INVISIBLE rather than GONE keeps the
		// hidden images' space, so the cells don't change size. An index outside 0-4, such as -1,
		// leaves every indicator hidden, and the null-or-empty branch only logs.
		if (imageViews == null || imageViews.length == 0) {
			Log.e("SharePagerBar-->ImageVies is null or empty!");
		} else {
			for (int i = 0; i < imageViews.length; i++) {
				if (i == select) {
					imageViews[i].setVisibility(VISIBLE);
				} else {
					imageViews[i].setVisibility(INVISIBLE);
				}
			}
		}
	}

	/**
	 * 显示或者隐藏count
	 * 
	 * @param visible
	 *            true为显示，false为隐藏
	 */
	public void setCountVisibility(boolean visible) {
		// Count views use GONE rather than INVISIBLE, so hiding them frees their space and each
		// cell shrinks to its description. The flag applies to all five counts, including those in
		// cells that initPagerTitle hid.
		if (visible) {
			for (TextView textView : countTextViews) {
				textView.setVisibility(VISIBLE);
			}
		} else {
			for (TextView textView : countTextViews) {
				textView.setVisibility(GONE);
			}
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops click reports, but clicks still switch the
	 * indicator.
	 */
	public void setOnPagerChangeListener(OnPagerChangeListener l) {
		this.onPagerChangeListener = l;
	}

	/**
	 * 初始化控件
	 * 此方法会把numbers和description中为null的项分别变为"0"和""
	 * @param numbers
	 *            对应每个title栏的数量
	 * @param description
	 *            对应每个title需要显示的描述
	 */
	public void initPagerTitle(String[] numbers, String[] description) {
		// 防止角标越界
		int count = numbers.length > description.length ? description.length
				: numbers.length;

		// 当传过来的numbers或者description是null的时候替换为"0"和""
		for (int i = 0; i < numbers.length; i++) {
			// Both arrays must be non-null, since their lengths are read first. Null entries are
			// replaced in the caller's own arrays across their full length, not just the first
			// count entries, so the caller sees "0" and "" afterwards.
			if (numbers[i] == null) {
				numbers[i] = "0";
			}
		}

		for (int i = 0; i < description.length; i++) {
			if (description[i] == null) {
				description[i] = "";
			}
		}

		// count is the shorter length: for example, 3 numbers and 4 descriptions give 3 cells.
		// Above 5 this only logs, and the switch then hits default, so nothing changes; a count of
		// 0 also leaves the bar as it was.
		if (count > 5) {
			Log.e("SharePagerBar--->最多支持5个title");
		}

		// Each case shows cells 1 to count and dividers 1 to count-1 and hides the rest. Cell 1 is
		// never touched here, so it keeps the visibility the layout gives it. Only the shown cells
		// get new texts, and hidden cells keep their old ones.
		switch (count) {
		case 1:
			llButton2.setVisibility(GONE);
			llButton3.setVisibility(GONE);
			llButton4.setVisibility(GONE);
			llButton5.setVisibility(GONE);
			divider1.setVisibility(GONE);
			divider2.setVisibility(GONE);
			divider3.setVisibility(GONE);
			divider4.setVisibility(GONE);

			tvCount1.setText(numbers[0]);
			tvText1.setText(description[0]);
			break;
		case 2:
			divider1.setVisibility(VISIBLE);
			divider2.setVisibility(GONE);
			divider3.setVisibility(GONE);
			divider4.setVisibility(GONE);
			llButton2.setVisibility(VISIBLE);
			llButton3.setVisibility(GONE);
			llButton4.setVisibility(GONE);
			llButton5.setVisibility(GONE);

			tvCount1.setText(numbers[0]);
			tvText1.setText(description[0]);
			tvCount2.setText(numbers[1]);
			tvText2.setText(description[1]);
			break;
		case 3:
			divider1.setVisibility(VISIBLE);
			divider2.setVisibility(VISIBLE);
			divider3.setVisibility(GONE);
			divider4.setVisibility(GONE);
			llButton2.setVisibility(VISIBLE);
			llButton3.setVisibility(VISIBLE);
			llButton4.setVisibility(GONE);
			llButton5.setVisibility(GONE);

			tvCount1.setText(numbers[0]);
			tvText1.setText(description[0]);
			tvCount2.setText(numbers[1]);
			tvText2.setText(description[1]);
			tvCount3.setText(numbers[2]);
			tvText3.setText(description[2]);
			break;
		case 4:
			divider1.setVisibility(VISIBLE);
			divider2.setVisibility(VISIBLE);
			divider3.setVisibility(VISIBLE);
			divider4.setVisibility(GONE);
			llButton2.setVisibility(VISIBLE);
			llButton3.setVisibility(VISIBLE);
			llButton4.setVisibility(VISIBLE);
			llButton5.setVisibility(GONE);

			tvCount1.setText(numbers[0]);
			tvText1.setText(description[0]);
			tvCount2.setText(numbers[1]);
			tvText2.setText(description[1]);
			tvCount3.setText(numbers[2]);
			tvText3.setText(description[2]);
			tvCount4.setText(numbers[3]);
			tvText4.setText(description[3]);
			break;
		case 5:
			divider1.setVisibility(VISIBLE);
			divider2.setVisibility(VISIBLE);
			divider3.setVisibility(VISIBLE);
			divider4.setVisibility(VISIBLE);
			llButton2.setVisibility(VISIBLE);
			llButton3.setVisibility(VISIBLE);
			llButton4.setVisibility(VISIBLE);
			llButton5.setVisibility(VISIBLE);

			tvCount1.setText(numbers[0]);
			tvText1.setText(description[0]);
			tvCount2.setText(numbers[1]);
			tvText2.setText(description[1]);
			tvCount3.setText(numbers[2]);
			tvText3.setText(description[2]);
			tvCount4.setText(numbers[3]);
			tvText4.setText(description[3]);
			tvCount5.setText(numbers[4]);
			tvText5.setText(description[4]);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置每个标题所对应的数量，如果有几个，字符串数组就设置几个
	 * 
	 * @param numbers
	 *            数量
	 */
	public void setCounts(String[] numbers) {
		// Writes numbers[k] to cell k+1 for every k in the array, whichever cells initPagerTitle
		// made visible. A length of 0 or more than 5 writes nothing, and null entries are not
		// replaced with "0" as they are in initPagerTitle.
		switch (numbers.length) {
		case 1:
			tvCount1.setText(numbers[0]);
			break;
		case 2:
			tvCount1.setText(numbers[0]);
			tvCount2.setText(numbers[1]);
			break;
		case 3:
			tvCount1.setText(numbers[0]);
			tvCount2.setText(numbers[1]);
			tvCount3.setText(numbers[2]);
			break;
		case 4:
			tvCount1.setText(numbers[0]);
			tvCount2.setText(numbers[1]);
			tvCount3.setText(numbers[2]);
			tvCount4.setText(numbers[3]);
			break;
		case 5:
			tvCount1.setText(numbers[0]);
			tvCount2.setText(numbers[1]);
			tvCount3.setText(numbers[2]);
			tvCount4.setText(numbers[3]);
			tvCount5.setText(numbers[4]);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取某一页title的Count
	 * 
	 * @param i
	 *            第几页
	 * @return Count的值
	 */
	public String getPageCount(int i) {
		// Returns the text currently shown in the count view, such as the "0" that initPagerTitle
		// put in for a null entry. An index outside 0-4 returns null.
		String count = null;
		switch (i) {
		case 0:
			count = tvCount1.getText().toString();
			break;
		case 1:
			count = tvCount2.getText().toString();
			break;
		case 2:
			count = tvCount3.getText().toString();
			break;
		case 3:
			count = tvCount4.getText().toString();
			break;
		case 4:
			count = tvCount5.getText().toString();
			break;
		default:
			break;
		}
		return count;
	}

	/**
	 * 设置某一页title的Count
	 * 
	 * @param i
	 *            第几页
	 * @param count
	 *            所要设置的Count数
	 */
	public void setPageCount(int i, String count) {
		// The index is zero-based like the page numbers from onClick; an index outside 0-4 is
		// ignored.
		switch (i) {
		case 0:
			tvCount1.setText(count);
			break;
		case 1:
			tvCount2.setText(count);
			break;
		case 2:
			tvCount3.setText(count);
			break;
		case 3:
			tvCount4.setText(count);
			break;
		case 4:
			tvCount5.setText(count);
			break;
		default:
			break;
		}
	}

	/**
	 * 标题点击的回调接口
	 * 
	 */
	public interface OnPagerChangeListener {
		/**
		 * 
		 * @param page
		 *            title的位置
		 */
		public void onTitleClick(int page);
	}
}
