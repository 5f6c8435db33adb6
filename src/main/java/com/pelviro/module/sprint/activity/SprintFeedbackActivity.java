/*
 * Collects a feedback report and submits it through FeedbackPresenter. The report has a text with
 * a length/100 counter, a type picked by radio button, up to five images and an optional contact.
 * mImages backs the image grid: it holds the picked images and, while there is room, the shared
 * mAddImage tile, which opens the image selector. The text watcher and the radio group re-run
 * checkSubmit to enable the submit button. A click on it validates again with toasts and uploads
 * the images without the add tile. Leaving by the title icon or the back key goes through
 * FeedbackDialog whenever text, an image or a contact has been entered.
 */
package com.pelviro.module.sprint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelviro.hrouter.util.DensityUtils;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;
import com.pelviro.module.sprint.adapter.SprintFeedbackImageAdapter;
import com.pelviro.module.sprint.mvp.presenter.FeedbackPresenter;
import com.pelviro.module.sprint.mvp.view.IFeedbackView;
import com.pelviro.module.sprint.util.TouchableSpan;
import com.pelviro.module.sprint.widget.FeedbackDialog;
import com.pelviro.sdk.net.response.body.ResponseResult;
import com.summ.imageselector.ImageBrowseActivity;
import com.summ.imageselector.ImageSelectorActivity;
import com.summ.imageselector.entity.ImageBrowseIntentData;
import com.summ.imageselector.entity.ImageEntity;
import com.summ.imageselector.entity.ImageSelectorIntentData;
import com.summ.imageselector.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SprintFeedbackActivity extends SprintBaseActivity implements FeedbackDialog.FeedbackDialogListener, IFeedbackView {

    /**
     * Let onActivityResult tell a selector result from a browse result.
     */
    public static final int REQUEST_CODE_SELECT_IMAGE = 10000;
    public static final int REQUEST_CODE_BROWSE_IMAGE = 10001;

    private AppCompatEditText etContent;
    private AppCompatTextView tvLength;
    private RadioGroup rgType;
    private RadioButton rbBug;
    private RadioButton rbProblem;
    private RadioButton rbSuggest;
    private RecyclerView rvImages;
    private AppCompatEditText etContactWay;
    private AppCompatButton btnSubmit;

    private FeedbackDialog mFeedbackDialog;
    private List<ImageEntity> mImages;
    private SprintFeedbackImageAdapter mFeedbackImageAdapter;
    /**
     * Trimmed inputs cached by checkSubmit, checkContent and the submit click just before use.
     */
    private String mContent = "";
    private String mContactWay = "";
    /**
     * 1, 2 or 3 for the bug, problem and suggestion buttons and 0 when none is checked; it starts
     * at the value the bug button sets.
     */
    private int mType = 1;
    /**
     * Placeholder tile whose path is "add"; this one instance is added to and removed from mImages
     * so it can be found there again.
     */
    private ImageEntity mAddImage = new ImageEntity("add");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_sprint_feedback);
        initView();
    }

    /**
     * True when the trimmed content is non-empty and a type other than 0 is set. With isTip true
     * it also toasts the first failing reason; the watchers pass false, so typing never shows
     * toasts.
     */
    private boolean checkSubmit(boolean isTip) {
        mContent = Objects.requireNonNull(etContent.getText()).toString().trim();
        if (mContent == null || mContent.length() == 0) {
            if (isTip) RingToast.showMsg("请输入反馈内容");
            return false;
        }
        if (mType == 0) {
            if (isTip) RingToast.showMsg("请选择反馈问题类型");
            return false;
        }
        return true;
    }

    /**
     * Tells whether anything was entered that would be lost on leaving: text, a picked image or a
     * contact. More than one entry in mImages means at least one real image besides the add tile.
     * It returns at the first hit, so mContactWay is read only when the first two checks fail.
     */
    private boolean checkContent() {
        mContent = Objects.requireNonNull(etContent.getText()).toString().trim();
        if (mContent.length() > 0) return true;
        if (mImages.size() > 1) return true;
        mContactWay = Objects.requireNonNull(etContactWay.getText()).toString().trim();
        if (mContactWay.length() > 0) return true;
        return false;
    }

    @Override
    public void onClickLeftIcon() {
        close();
    }

    /**
     * With input present, the dialog asks first, and its confirm finishes through onConfirm; with
     * no input, the screen closes at once.
     */
    private void close() {
        if (checkContent()) {
            mFeedbackDialog = new FeedbackDialog(this);
            mFeedbackDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through close so input is not dropped silently; returning true stops
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        setTitleListener();
        tbTitleBar.setTitle("意见反馈");
        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        tbTitleBar.setTitleSize(18);
        tbTitleBar.getMiddleText().getPaint().setFakeBoldText(true);
        etContent = findViewById(R.id.et_feedback_content);
        tvLength = findViewById(R.id.tv_feedback_content_length);
        rgType = findViewById(R.id.rg_feedback_type);
        rbBug = findViewById(R.id.rb_feedback_type_bug);
        rbProblem = findViewById(R.id.rb_feedback_type_problem);
        rbSuggest = findViewById(R.id.rb_feedback_type_suggest);
        rvImages = findViewById(R.id.rv_feedback_images);
        etContactWay = findViewById(R.id.et_feedback_contact_way);
        btnSubmit = findViewById(R.id.btn_feedback_submit);
        // RecyclerView
        GridLayoutManager gridLayout = new GridLayoutManager(this, 4);
        rvImages.setLayoutManager(gridLayout);
        rvImages.addItemDecoration(new GridItemDecoration(4, DensityUtils.dp2px(10), false));
        mImages = new ArrayList<>();
        // The grid starts with only the add tile.
        mImages.add(mAddImage);
        mFeedbackImageAdapter = new SprintFeedbackImageAdapter(mImages);
        rvImages.setAdapter(mFeedbackImageAdapter);
        mFeedbackImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                int size = mImages.size();
                // list gets the real images without the add tile, and size is their count; two
                // picked images plus the tile give size 2 and a two-item list. The add tile opens
                // the selector with them. A real image opens the browser at position, which also
                // indexes list because the tile is always kept last.
                if (R.id.iv_item_sprint_feedback_show_image == viewId) {
                    ImageEntity item = mImages.get(position);
                    size = size - 1;
                    List<ImageEntity> list = new ArrayList<>();
                    if (size > 0) {
                        list.addAll(mImages);
                        list.remove(mAddImage);
                    }
                    if (item.getPath().equals("add")) {
                        addImage(size, list);
                    } else {
                        browseImage(position, list);
                    }
                } else if (R.id.iv_item_sprint_feedback_delete_image == viewId) {
                    // Deleting frees a slot. With 5 images and no tile, removing one leaves 4, and
                    // the tile is appended again.
                    mImages.remove(position);
                    if (mImages.size() < 5 && !mImages.contains(mAddImage)) {
                        mImages.add(mAddImage);
                    }
                }
                // Redraws the whole grid, since the add tile may have been appended.
                adapter.notifyDataSetChanged();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows "n/100". For non-empty text only the number, e.g. "12" in "12/100", gets a
                // TouchableSpan in the highlight color, and the span's click does nothing.
                int length = s.length();
                String text = length + "/100";
                if (length == 0) {
                    tvLength.setTextColor(getResources().getColor(R.color.colorFont_999999));
                    tvLength.setText(text);
                } else {
                    SpannableString spannableString = new SpannableString(text);
                    int end = text.indexOf("/");
                    spannableString.setSpan(new TouchableSpan(getResources().getColor(R.color.colorFont_0098FA), getResources().getColor(R.color.colorFont_0098FA), getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorWhite)) {
                        @Override
                        public void onSpanClick(View widget) {
                        }
                    }, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvLength.setText(spannableString);
                }
                // Recomputed after every edit, silently.
                btnSubmit.setEnabled(checkSubmit(false));
            }
        });
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id not listed sets 0, which checkSubmit rejects.
                switch (checkedId) {
                    case R.id.rb_feedback_type_bug:
                        mType = 1;
                        break;
                    case R.id.rb_feedback_type_problem:
                        mType = 2;
                        break;
                    case R.id.rb_feedback_type_suggest:
                        mType = 3;
                        break;
                    default:
                        mType = 0;
                }
                btnSubmit.setEnabled(checkSubmit(false));
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates with toasts, then uploads a copy of mImages with the add tile removed.
                // The grid itself keeps the tile, and the answer comes back through
                // onFeedbackSuccess or onFeedbackFailed.
                if (checkSubmit(true)) {
                    FeedbackPresenter presenter = new FeedbackPresenter(SprintFeedbackActivity.this);
                    List<ImageEntity> images = new ArrayList<>(mImages);
                    images.remove(mAddImage);
                    mContactWay = Objects.requireNonNull(etContactWay.getText()).toString().trim();
                    presenter.uploadFeedback(mContent, mType, mContactWay, images);
                }
            }
        });
    }

    private void addImage(int size, List<ImageEntity> list) {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        // Passes 5, the number of real images and the images already picked.
        intent.putExtra("intent_data", new ImageSelectorIntentData(5, size, list));
        startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
    }

    private void browseImage(int position, List<ImageEntity> list) {
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        Bundle bundle = new Bundle();
        // Opens the browser at the tapped image within the list of real images.
        bundle.putSerializable("intent_data", new ImageBrowseIntentData(position, list, true));
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_BROWSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results carry an ImageSelectorIntentData under "intent_data", whose checked images
        // become the new grid. A select result with no images leaves the grid as it was, but a
        // browse result replaces it even with an empty list.
        if (resultCode == RESULT_OK) {
            ImageSelectorIntentData imageSelectorData = (ImageSelectorIntentData) data.getSerializableExtra("intent_data");
            List<ImageEntity> list = imageSelectorData.getCheckedImages();
            if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
                if (list != null && list.size() > 0) {
                    mImages.clear();
                    mImages.addAll(list);
                }
            } else if (requestCode == REQUEST_CODE_BROWSE_IMAGE) {
                if (list != null) {
                    mImages.clear();
                    mImages.addAll(list);
                }
            }
            // Appends the add tile while below the limit of 5, unless the list kept it.
            if (mImages.size() < 5 && !mImages.contains(mAddImage)) {
                mImages.add(mAddImage);
            }
            mFeedbackImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // Confirm in the discard dialog dismisses it and clears the reference before finishing.
        if (mFeedbackDialog != null && mFeedbackDialog.isShowing()) {
            mFeedbackDialog.dismiss();
            mFeedbackDialog = null;
        }
        this.finish();
    }

    @Override
    public void onFeedbackSuccess(String msg) {
        // Closes only on success; a failure just toasts and keeps the input for another try.
        RingToast.showMsg(msg);
        finish();
    }

    @Override
    public void onFeedbackFailed(ResponseResult result) {
        RingToast.showMsg(result.getMessage());
    }
}
