/*
 * Lets the user insert topics into an edit field and treats each topic as one unit; a topic is
 * shown as its name between two "#" marks. A list of TopicAppearanceBean entries holds each
 * topic's id, name and start/end offsets, and setTopic keeps the list in start order. After each
 * edit, a TextWatcher shifts those offsets and refreshView re-colours every range with spans. The
 * isRefresh flag makes the watcher ignore the setText calls the view makes itself. Touch and
 * delete listeners, installed with the first topic, move the cursor to a topic's end or remove the
 * whole topic, while @-targets are only collected into a list.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.OriginalBean;
import com.evlerio.yxb.bean.TopicAppearanceBean;
import com.evlerio.yxb.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TopicEditText extends EditText {
    /**
     * TOPIC and TARGET pick the colour in CharacterText and are passed to ActionListener as the
     * type; setTopic and refreshView only create TOPIC spans.
     */
    public static final int TOPIC = 0;// 话题类型
    public static final int TARGET = 1;
    private String microBlogSymbol = "#";
    private String weChatSymbol = "@";// @目标符号
    /**
     * True while the view rewrites its own text in refreshView or in the 140-char rollback, so the
     * watcher skips those changes; refreshView sets it back to false.
     */
    private boolean isRefresh = false;
    /**
     * Each entry's start is the index of its opening "#" and its end is one past the closing "#":
     * "#ab#" inserted at 3 covers 3..7.
     */
    private List<TopicAppearanceBean> topicList = new ArrayList<>();
    private List<OriginalBean> targetList;
    private ActionListener actions;
    private int topicColor;// 话题颜色
    private int targetColor;// @颜色
    private int currentSelection;// 当前光标所在位置
    private int beforeSelection;// 修改之前的选择位置
    private int length;// 本次文字变化增加(正)或减少(负)的字符数
    private TopicAppearanceBean addingTopic;// setTopic 正在插入的话题

    public TopicEditText(Context context) {
        super(context);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the colours. Both styleable entries default to c_main; the
        // other constructors leave both colours at 0.
        TypedArray attrArray = context.obtainStyledAttributes(attrs,
                R.styleable.TopicEditText);
        topicColor = attrArray.getColor(R.styleable.TopicEditText_topicColor, getResources().getColor(R.color.c_main));
        targetColor = attrArray.getColor(R.styleable.TopicEditText_topicTargetColor,
                getResources().getColor(R.color.c_main));
        attrArray.recycle();
    }

    public TopicEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Long-press is turned off and the text watcher is attached here; the framework calls
     * onFinishInflate when the view is inflated from layout XML, so a view built with new in code
     * gets no watcher.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setLongClickable(false);
        textChangeWatch();
    }

    /**
     * 设置一个话题
     */
    public void setTopic(OriginalBean topic) {
        if (topic == null || topic.getId() == null || topic.getId().equals("")) {
            Log.e("---------->there is no topic to be set!");
            return;
        }
        // The topic goes in at the cursor: with text "hi there", the cursor at 3 and name "ab",
        // reg is "#ab#", so the entry covers 3..7.
        int start = getSelectionStart();
        String reg = microBlogSymbol + topic.getName() + microBlogSymbol;
        // Listeners are installed whenever the list is empty, which also happens again after every
        // topic was deleted; each call replaces the previous touch and key listener.
        if (topicList.isEmpty()) {
            // 初始化监听动作
            initTouchAction();
            initRemoveAction();
            TopicAppearanceBean topicAppearanceBean = new TopicAppearanceBean();
            topicAppearanceBean.setId(topic.getId());
            topicAppearanceBean.setName(topic.getName());
            topicAppearanceBean.setStart(start);
            topicAppearanceBean.setEnd(reg.length() + start);
            topicList.add(topicAppearanceBean);
            addingTopic = topicAppearanceBean;
        } else {// 得到之前选择的位置的起点 并且寻找之后话题的位置的顺序
            boolean isAdd = true;
            // A topic whose id is already listed is not inserted again, and the method returns
            // without touching the text.
            for (TopicAppearanceBean o : topicList) {
                if (o.getId().equals(topic.getId())) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                TopicAppearanceBean topicAppearanceBean = new TopicAppearanceBean();
                topicAppearanceBean.setId(topic.getId());
                topicAppearanceBean.setName(topic.getName());
                topicAppearanceBean.setStart(start);
                topicAppearanceBean.setEnd(reg.length() + start);
                // The new entry goes before the first entry starting at or after its start, or at
                // the end when none does, so the list stays in start order.
                int index = -1;
                for (int i = 0; i < topicList.size(); i++) {
                    if (topicAppearanceBean.getStart() <= topicList.get(i)
                            .getStart()) {
                        index = i;
                        break;
                    }
                }
                addingTopic = topicAppearanceBean;
                if (index >= 0) {
                    topicList.add(index, topicAppearanceBean);
                } else {
                    topicList.add(topicAppearanceBean);
                }
            } else {
                return;
            }
        }
        // The entry is added before setText, and the watcher shifts entries starting at or after
        // the cursor except addingTopic. The new entry keeps its offsets while the others move by
        // reg.length().
        String appearance = getText().toString();
        appearance = appearance.substring(0, start) + reg
                + appearance.substring(start);
        setText(appearance);
        addingTopic = null;
    }

    /**
     * 刷新 话题的样式 已经在哪
     */
    private void refreshView() {
        // Builds a fresh SpannableString from the plain text, so old spans are dropped and only
        // the current ranges get coloured. EXCLUSIVE_EXCLUSIVE keeps text typed right at a topic's
        // edge uncoloured. The setText call re-enters the watcher, which ignores it because
        // isRefresh is still true. The cursor then goes back to currentSelection as computed
        // before the edit.
        String content = getText().toString();
        SpannableString topicText = new SpannableString(content);
        for (int i = 0; i < topicList.size(); i++) {
            topicText.setSpan(new CharacterText(TOPIC),
                    topicList.get(i).getStart(), topicList.get(i).getEnd(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(topicText);
        setSelection(currentSelection);
        isRefresh = false;
    }

    /**
     * 添加一个目标(@xx)
     */
    public void addTarget(OriginalBean target) {
        if (target == null || target.getId() == null
                || target.getId().equals("")) {
            Log.e("---------->there is no target to be set!");
            return;
        }
        // The list is created on first use; targets are appended without a duplicate check and
        // change neither the text nor the spans.
        if (targetList == null) {
            targetList = new ArrayList<>();
        }
        targetList.add(target);
    }

    /**
     * 去掉一个目标
     */
    public void removeTarget(int position) {

    }

    /**
     * 初始化触摸动作
     */
    private void initTouchAction() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets EditText handle the touch itself; the check is posted so it
                // runs after that handling has moved the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int selection = getSelectionStart();
                            for (int i = 0; i < topicList.size(); i++) {
                                // A topic matches when the cursor is after its start and at most
                                // at its end: for 3..7 a cursor at 5 or 7 jumps to 7 and fires
                                // onTopicClick, while a cursor at 3 does not.
                                if (topicList.get(i).getEnd() >= selection
                                        && topicList.get(i).getStart() < selection) {
                                    setSelection(topicList.get(i).getEnd());
                                    currentSelection = getSelectionStart();
                                    if (actions != null) {
                                        actions.onTopicClick(TopicEditText.this,
                                                TOPIC, topicList.get(i));
                                    }
                                }
                            }
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * 初始化删除动作
     */
    private void initRemoveAction() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of DEL acts here; returning true consumes it, so the default
                // one-character delete does not also run.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int selection = getSelectionStart();
                    currentSelection = selection;
                    int index = -1;// 要删除话题的下标
                    String appearance = "";// 删除后的内容
                    // Uses the same inside-or-at-end test as the touch listener; if several
                    // entries match, the last one wins.
                    for (int i = 0; i < topicList.size(); i++) {
                        if (topicList.get(i).getEnd() >= selection
                                && topicList.get(i).getStart() < selection) {
                            index = i;
                            appearance = getText().toString();
                            appearance = appearance.substring(0, topicList
                                    .get(i).getStart())
                                    + appearance.substring(topicList.get(i)
                                    .getEnd(), appearance.length());
                        }
                    }
                    if (index >= 0) {
                        // The entry is removed before setText, so the watcher shifts only the
                        // remaining ones. With topics at 3..7 and 10..14 and the cursor at 7, the
                        // text loses 4 chars, the second entry becomes 6..10 and the cursor lands
                        // at 7 - 4 = 3.
                        topicList.remove(index);
                        setText(appearance);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 文字变化监听 用来设置 当键盘点击时 对话题的位置的调整 只对话题进行
     */
    private void textChangeWatch() {
        addTextChangedListener(new TextWatcher() {
            // Plain copy of the text before the change, used by the 140-char rollback; it carries
            // no spans, and refreshView re-creates them.
            private String beforeContent;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!isRefresh) {
                    // Net change, e.g. typing one char gives 1 - 0 = 1 and deleting a 4-char topic
                    // gives -4; currentSelection becomes the cursor moved by it.
                    length = (after - count);
                    if (length > 0) {
                        currentSelection = getSelectionEnd() + (after - count);
                    } else {
                        currentSelection = getSelectionEnd() + (after - count);
                    }
                    beforeContent = s.toString();
                    beforeSelection = getSelectionStart();
                    length = (after - count);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!isRefresh) {
                    // Over 140 chars the edit is undone. The topic being added by setTopic, if
                    // any, is dropped; for typed text addingTopic is null and nothing is removed.
                    // The old text and cursor are then restored, with isRefresh set first so that
                    // setText does not re-enter the watcher.
                    if (s.toString().length() > 140 && beforeContent != null) {
                        topicList.remove(addingTopic);
                        currentSelection = beforeSelection;
                        isRefresh = true;
                        setText(beforeContent);
                        refreshView();
                        return;
                    }
                    // Only entries starting at or after the pre-change cursor move, except the
                    // topic being added. A topic at 10..15 with one char typed at 3 becomes 11..16.
                    for (int i = 0; i < topicList.size(); i++) {
                        if (topicList.get(i) != addingTopic
                                && topicList.get(i).getStart() >= beforeSelection) {
                            topicList.get(i).setStart(
                                    topicList.get(i).getStart() + length);
                            topicList.get(i).setEnd(
                                    topicList.get(i).getEnd() + length);
                        }
                    }
                    // isRefresh must be set before refreshView calls setText, or the watcher would
                    // shift the offsets a second time.
                    isRefresh = true;
                    refreshView();
                }
            }
        });
    }

    /**
     * 得到话题列表
     */
    public List<String> getTopicList() {
        // Returns ids in list order, skipping any id already collected; the first entry is always
        // added.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            int index = i;
            if (i == 0) {
                list.add(topicList.get(i).getId());
            } else {
                for (int j = 0; j < list.size(); j++) {
                    if (topicList.get(i).getId().equals(list.get(j))) {
                        index = -1;
                    }
                }
                if (index > 0) {
                    list.add(topicList.get(i).getId());
                }
            }
        }
        return list;
    }

    /**
     * 设置监听动作
     */
    public void setActionListener(ActionListener actionListener) {
        this.actions = actionListener;
    }

    /**
     * 字符私有类
     */
    class CharacterText extends CharacterStyle {
        /**
         * TOPIC or TARGET; any other value leaves the paint unchanged.
         */
        private int flag;

        public CharacterText(int flag) {
            this.flag = flag;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colours are read from the outer view's fields at draw time, and the underline is
            // switched off for both types.
            switch (flag) {
                case TOPIC:
                    ds.setColor(topicColor); // 设置话题
                    ds.setUnderlineText(false);
                    break;
                case TARGET:
                    ds.setColor(targetColor);// 目标（@用户）颜色
                    ds.setUnderlineText(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 监听回调
     */
    public interface ActionListener {
        /**
         * Receives the tapped TopicAppearanceBean itself, with its current offsets, so changing it
         * through the listener changes the view's list.
         */
        public void onTopicClick(View v, int type, OriginalBean topic);

        public void onAtSomeOneClick(View v, int type, OriginalBean original);
    }

    /**
     * 得到可以输入到Html中的文字内容
     */
    public String getContentForHtml() {
        // Every occurrence of each topic's "#name#" is wrapped in a font tag, including matching
        // text the user typed by hand, because the match is by text and not by offsets.
        String content = getText().toString();
        for (int i = 0; i < topicList.size(); i++) {
            String appear = microBlogSymbol + topicList.get(i).getName()
                    + microBlogSymbol;
            String replacement = "<font color='#12b7f5'>" + appear + "</font>";
            content = content.replace(appear, replacement);
        }
        return content;
    }
}
