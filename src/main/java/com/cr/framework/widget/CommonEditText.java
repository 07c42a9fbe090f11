/*
 * Compound input field built by inflating view_common_edittext into this RelativeLayout. It holds
 * an EditText with an underline, an optional left icon or left text, a clear button and a password
 * visibility toggle. initView reads the styled attributes and applies them to the inflated
 * children. It also registers this view as the EditText's TextWatcher and as the click listener
 * for both buttons. Focus changes recolor the underline and, when isClear is set, show or hide the
 * clear button. Text changes go to an optional onTextChangeListener and toggle the same button.
 */
package com.cr.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.framework.R;

public class CommonEditText extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private EditText mEditText;  //输入框

    private ImageView mClearImageView;  //清除图标按钮
    private ImageView mChangePasswordImageView;  //切换显示/隐藏密码
    private ImageView mLeftImageView;

    private TextView mLabel, mLeftTextView;

    private View mLineView;

    private Context mContext;

    private String mHint;  //提示语

    /**
     * When false, the clear button stays hidden in both the focus and text-change paths; only the
     * isClear attribute or showClearImageView sets it, and nothing here sets it back to false.
     */
    private boolean isClear;

    /**
     * Zero or less means no length filter is installed.
     */
    private int maxLength;

    /**
     * Gets the whole current text on every change reported through onTextChanged.
     */
    public interface onTextChangeListener {
        void onTextChange(CharSequence newText);
    }

    private onTextChangeListener onTextChangeListener;

    public void setOnTextChangeListener(onTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    /**
     * The left icon and the left text share one slot, so showing the icon hides the text.
     */
    public void setLeftImageDrawable(int res) {
        if (mLeftTextView.getVisibility() == VISIBLE) {
            mLeftTextView.setVisibility(GONE);
        }

        mLeftImageView.setImageResource(res);
        mLeftImageView.setVisibility(VISIBLE);
    }

    public void setLeftText(String left) {
        // Null or empty text is ignored and leaves the current left view as it was; otherwise the
        // text replaces the icon.
        if (left == null || left.equals("")) {
            return;
        } else {
            if (mLeftImageView.getVisibility() == VISIBLE) {
                mLeftImageView.setVisibility(GONE);
            }

            mLeftTextView.setText(left);
            mLeftTextView.setVisibility(VISIBLE);
        }
    }

    public void setLeftText(int left) {
        // The resource id is resolved through the context stored by initView.
        this.setLeftText(mContext.getString(left));
    }
    
    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Passes null attributes, so every attribute read in initView falls back to its default.
     */
    public CommonEditText(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {

        mContext = context;
        // Every attribute is read before the layout is inflated, and the TypedArray is recycled
        // right after the last read, so it must not be used past that point.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonEditText);
        boolean isShowPassword = array.getBoolean(R.styleable.CommonEditText_isShowPassword, false);
        isClear = array.getBoolean(R.styleable.CommonEditText_isClear, false);
        mHint = array.getString(R.styleable.CommonEditText_hint);  //提示语
        maxLength = array.getInt(R.styleable.CommonEditText_maxLength, 0);

        // -1 marks an absent left image or minimum width, and both are checked against -1 further
        // down.
        int leftImage = array.getResourceId(R.styleable.CommonEditText_leftImage, -1);
        String leftText = array.getString(R.styleable.CommonEditText_leftText);

        int leftMinWidth = array.getDimensionPixelSize(R.styleable.CommonEditText_leftTextMinWidth, -1);

        int leftTextColor = array.getColor(R.styleable.CommonEditText_leftTextColor, getResources().getColor(android.R.color.black));
        int editTextColor = array.getColor(R.styleable.CommonEditText_commonEditTextColor, getResources().getColor(android.R.color.black));
        int labelTextColor = array.getColor(R.styleable.CommonEditText_labelTextColor, getResources().getColor(android.R.color.black));

        final int lineColorFocused = array.getColor(R.styleable.CommonEditText_lineColor_focus, getResources().getColor(android.R.color.holo_red_light));
        final int lineColorFocusedNor = array.getColor(R.styleable.CommonEditText_lineColor_focus_nor, getResources().getColor(android.R.color.darker_gray));
        // Both sizes default to 15 pixels, because getDimension returns the default unconverted
        // and setTextSize below treats the value as px.
        float leftTextSize = array.getDimension(R.styleable.CommonEditText_leftTextSize, 15);
        float editTextSize = array.getDimension(R.styleable.CommonEditText_editTextSize, 15);

        // The password toggle counts only TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD as
        // hidden. With the default TYPE_CLASS_TEXT, the first toggle therefore switches the field
        // to hidden.
        int inputType = array.getInt(R.styleable.CommonEditText_inputType, InputType.TYPE_CLASS_TEXT);
        String digits = array.getString(R.styleable.CommonEditText_digits);

        array.recycle();

        //渲染布局
        View.inflate(context, R.layout.view_common_edittext, CommonEditText.this);

        mEditText = findViewById(R.id.common_edittext);
        mLineView = findViewById(R.id.common_line);
        mClearImageView = findViewById(R.id.common_clear);
        mChangePasswordImageView = findViewById(R.id.common_show_change_password);
        mLeftImageView = findViewById(R.id.common_left_ImageView);
        mLeftTextView = findViewById(R.id.common_left_TextView);
        mLabel = findViewById(R.id.common_label);

        //设置输入类型
        mEditText.setInputType(inputType);

        //设置受限制的字符
        if (!TextUtils.isEmpty(digits)) {
            // A non-empty digits attribute replaces the EditText's key listener, so only those
            // characters can be typed.
            mEditText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }

        //设置最小宽度
        if (leftMinWidth != -1) {
            mLeftTextView.setMinWidth(leftMinWidth);
        }

        //是否显示密码切换按钮
        if (isShowPassword) {
            mChangePasswordImageView.setVisibility(VISIBLE);
            mChangePasswordImageView.setOnClickListener(this);
            // The toggle starts on the hidden-password icon, whatever the actual input type is.
            mChangePasswordImageView.setImageResource(R.mipmap.ic_pwd_unvisible);
        } else {
            mChangePasswordImageView.setVisibility(GONE);
        }

        //是否能够清除文本
        if (isClear) {
            // Without isClear, the clear button gets no click listener here; showClearImageView
            // adds it later.
            mClearImageView.setOnClickListener(this);
        }

        // The underline starts in the unfocused color until the EditText first gains focus.
        mLineView.setBackgroundColor(lineColorFocusedNor);
        //是否获得焦点
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the underline takes the focused color, and the clear button
                // shows only when isClear is set and there is text. On losing focus the underline
                // reverts and the clear button is always hidden.
                if (hasFocus) {
                    mLineView.setBackgroundColor(lineColorFocused);
                    // 焦点自移到EditText
                    mEditText.requestFocus();
                } else {
                    mLineView.setBackgroundColor(lineColorFocusedNor);
                }
                //当EditText获得焦点时
                if (isClear && hasFocus) {
                    // 此处为得到焦点时的处理内容
                    if (mEditText.getText().length() > 0) {
                        // 此处为 EditText 内容不为空 时显示删除按钮
                        mClearImageView.setVisibility(VISIBLE);
                    } else {
                        mClearImageView.setVisibility(GONE);
                    }
                } else {
                    // 此处为失去焦点时的处理内容
                    mClearImageView.setVisibility(GONE);
                }
            }
        });

        //设置提示语
        if (mHint != null && !mHint.equals("")) {
            // A null or empty hint attribute leaves any hint from the layout file unchanged.
            mEditText.setHint(mHint);
        }

        // 设置最大长度值
        if (maxLength > 0) {
            // Replaces any filters already on the EditText with one length limit; for example,
            // maxLength 11 stops input at 11 characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mEditText.setFilters(filters);
        }

        // The image is applied before the text, so when both attributes are given, setLeftText
        // runs last, hides the icon and the text wins.
        if (leftImage != -1) {
            setLeftImageDrawable(leftImage);
        }

        setLeftText(leftText);

        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);

        mLeftTextView.setTextColor(leftTextColor);
        mEditText.setTextColor(editTextColor);
        mLabel.setTextColor(labelTextColor);
        mEditText.addTextChangedListener(this);
    }

    /**
     * 删除按钮的引用
     * 给EditText设置监听
     */
    public void showClearImageView() {
        isClear = true;
        // Removing before adding keeps this watcher registered exactly once, so onTextChanged does
        // not fire twice per edit.
        mEditText.removeTextChangedListener(this);
        mEditText.addTextChangedListener(this);
        mClearImageView.setOnClickListener(this);
    }

    /**
     * 删除按钮的引用
     * 给EditText设置取消监听
     */
    public void cancelClearImageView() {
        // Only unregisters the watcher, which also stops onTextChangeListener calls. isClear stays
        // true, so the focus listener can still show the clear button.
        mEditText.removeTextChangedListener(this);
    }

    /**
     * 显示密码切换按钮并切换密码显示状态
     */
    public void showChangePasswordImageView() {
        mChangePasswordImageView.setVisibility(VISIBLE);
        mChangePasswordImageView.setOnClickListener(this);
        // Also flips the current hidden/visible state at once.
        changeShowPassword();
    }

    /**
     * 隐藏密码切换按钮
     */
    public void cancelChangePasswordImageView() {
        mChangePasswordImageView.setVisibility(GONE);
    }

    /**
     * 点击切换输入框隐藏密码还是显示密码
     */
    public void changeShowPassword() {

        // Any input type other than this exact combination, such as plain text or numbers, is
        // switched to a hidden password.
        if (mEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            //更改图标
            mChangePasswordImageView.setImageResource(R.mipmap.ic_pwd_visible);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            //更改图标
            mChangePasswordImageView.setImageResource(R.mipmap.ic_pwd_unvisible);
        }

        Editable etable = mEditText.getText();
        // The cursor is then placed after the last character.
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (onTextChangeListener != null) {
            // The listener gets the full text before the clear button visibility is updated.
            onTextChangeListener.onTextChange(s);
        }

        // With an empty field or isClear false, the button is hidden.
        if (s.length() > 0 && isClear) {
            mClearImageView.setVisibility(VISIBLE);
        } else {
            mClearImageView.setVisibility(GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // One handler serves both buttons, told apart by their layout ids.
        int id = v.getId();
        //删除按钮
        if (id == R.id.common_clear) {
            //设置 EditText 文本为空
            mEditText.setText("");
        } else if (id == R.id.common_show_change_password) {
            //显示密码
            changeShowPassword();
        }
    }

    /**
     * 获取输入框的引用
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 设置输入框文本的内容值
     */
    public void setText(String text) {
        mEditText.setText(text);
    }


    /**
     * 设置输入框文本的内容值
     */
    public void setText(int text) {
        mEditText.setText(mContext.getString(text));
    }

    /**
     * 获取输入框文本的内容值
     */
    public String getText() {
        // The text is trimmed, so leading and trailing spaces are dropped and all-blank input
        // reads as empty.
        return mEditText.getText().toString().trim();
    }

    /**
     * 移动光标到最后面
     */
    public void moveCursor() {
        int length = mEditText.getText().length();

        // With empty text the selection is left alone.
        if (length > 0) {
            mEditText.setSelection(length);
        }
    }

    // 用输入框的提示语设置标签文本并显示标签
    private void setlabelText() {
        // Needs a hint to be set, because toString is called directly on getHint's result.
        String labelString = mEditText.getHint().toString();
        if (!TextUtils.isEmpty(labelString)) {

            mLabel.setVisibility(VISIBLE);
            mLabel.setText(labelString);
        }
    }

    // 隐藏标签
    private void hideLabel() {
        // INVISIBLE, unlike GONE, keeps the label's space in the layout, so the field does not
        // shift.
        mLabel.setVisibility(INVISIBLE);
    }

    public void setError(String error) {
        mEditText.setError(error);
    }
}
