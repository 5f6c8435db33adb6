/*
 * Shows a bottom dialog where the user types a task's text and picks an expected count from one to
 * seven with radio buttons. The same dialog creates a new task or edits an existing TaskEntity.
 * The constructors inflate the layout and bind the views in initView; the editing path then copies
 * the task into the views through updateTask. A text watcher enables the save button only while
 * there is text, and it grows the edit box with the line count up to a cap. On save, onClick wraps
 * the text to the box width, writes it back, then trims it and removes all line breaks. It then
 * passes the result and mExpectedTomatoCount to the listener: onUpdateTask with the stored row, or
 * onSaveTask.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelviro.hrouter.util.DensityUtils;
import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.hrouter.widget.RingToast;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.TaskEntity;

import java.util.HashMap;
import java.util.Map;

public class AddTaskDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatEditText etAddTaskContent;
    private LinearLayoutCompat llAddTaskCount;
    private RadioButton rbCount1, rbCount2, rbCount3, rbCount4,
            rbCount5, rbCount6, rbCount7;
    private AppCompatButton btnAddTaskSave;
    /**
     * Selected count, where 0 means nothing is selected. updateTask sets it from the task, each
     * radio click toggles it, and save passes it on.
     */
    private int mExpectedTomatoCount;
    /**
     * Null in create mode; when it is non-null, save takes the update path and changes this object
     * in place.
     */
    private TaskEntity mTask;
    /**
     * Keys run 1 to 7 with no gaps, filled by initRadioButton; every loop that walks 1..size()
     * depends on that.
     */
    private Map<Integer, RadioButton> mRadioButtons;
    private AddTaskDialogListener mListener;
    /**
     * Row index that is handed back unchanged through onUpdateTask.
     */
    private int mPosition;
    /**
     * Line count seen at the last posted measurement. It starts at 0, so the first measurement
     * that finds any line sets the height.
     */
    private int mContentLine;

    /**
     * Only stores the task and its row. Call updateTask afterwards to show it in the views.
     */
    public void setTask(TaskEntity task, int position) {
        mTask = task;
        mPosition = position;
    }

    /**
     * Create mode: mTask stays null, so save calls onSaveTask.
     */
    public AddTaskDialog(Context context, AddTaskDialogListener listener) {
        super(context);
        mListener = listener;
        Window window = putContentView(context, R.layout.widget_sprint_add_task_dialog);
        setParams(window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);
        updateView(etAddTaskContent);
    }

    /**
     * Edit mode: mTask and mPosition are set before initView, so updateTask at the end can fill
     * the views.
     */
    public AddTaskDialog(Context context, TaskEntity task, int position, AddTaskDialogListener listener) {
        super(context);
        mListener = listener;
        mTask = task;
        mPosition = position;
        Window window = putContentView(context, R.layout.widget_sprint_add_task_dialog);
        setParams(window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);
        // This must follow initView, because updateTask uses the bound views and the radio map.
        updateTask();
    }

    /**
     * Clears all seven radio buttons, then checks 1..count. A count of 0 leaves them all clear.
     * taskName must be non-null, because its length places the cursor at the end.
     */
    public void updateTask() {
        if (mTask != null) {
            initRadio();
            int count = mTask.getExpectedTomatoCount();
            if (count > 0) {
                for (int i = 1; i <= count; i++) {
                    // The count must not exceed 7, the highest key in mRadioButtons.
                    mRadioButtons.get(i).setChecked(true);
                }
            }
            mExpectedTomatoCount = count;
            String taskName = mTask.getTaskName();
            etAddTaskContent.setText(taskName);
            etAddTaskContent.setSelection(taskName.length());
            // Lets the box scroll its text once updateView has capped the height.
            etAddTaskContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            updateView(etAddTaskContent);
        }
    }

    /**
     * Requires initRadioButton to have filled the map; the bound i < 8 covers keys 1 through 7.
     */
    private void initRadio() {
        for (int i = 1; i < 8; i++) {
            mRadioButtons.get(i).setChecked(false);
        }
    }

    /**
     * Posting the work defers it until after layout, so getLineCount reflects the new text.
     */
    private void updateView(final AppCompatEditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                int row = editText.getLineCount();
                // The height only grows, and only when the line count has risen since the last
                // pass; removing lines leaves the height as it is. Example: if sp2px returns 54,
                // one line is about 71.7 px and three lines are about 215 px, which is set as the
                // height when dp2px(190) is larger.
                if (row > mContentLine) {
                    double textSize = DensityUtils.sp2px(18.0f);
                    float height = (float) ((textSize + 7e-08) / 0.7535); //单行EditView的高度
                    float totalHeight = height * row;
                    int maxHeight = DensityUtils.dp2px(190); //最大的高度，到这个高度后编辑框可以滑动
                    if (totalHeight < maxHeight) {
                        editText.setHeight((int) totalHeight);
                    } else {
                        editText.setHeight(maxHeight);
                    }
                }
                // Stored even when the height was left alone, so the next pass compares against
                // the latest count.
                mContentLine = row;
            }
        });
    }

    @Override
    public void customViewStyle(Context context) {

    }

    @Override
    public void initView(Window window) {
        etAddTaskContent = findViewById(R.id.et_widget_sprint_add_task_content);
        llAddTaskCount = findViewById(R.id.ll_widget_sprint_add_task_count);
        rbCount1 = findViewById(R.id.rb_widget_sprint_add_task_count_1);
        rbCount2 = findViewById(R.id.rb_widget_sprint_add_task_count_2);
        rbCount3 = findViewById(R.id.rb_widget_sprint_add_task_count_3);
        rbCount4 = findViewById(R.id.rb_widget_sprint_add_task_count_4);
        rbCount5 = findViewById(R.id.rb_widget_sprint_add_task_count_5);
        rbCount6 = findViewById(R.id.rb_widget_sprint_add_task_count_6);
        rbCount7 = findViewById(R.id.rb_widget_sprint_add_task_count_7);
        btnAddTaskSave = findViewById(R.id.btn_widget_sprint_add_task_save);
        // The map must exist before the click loop below and before any onClick.
        initRadioButton();
        btnAddTaskSave.setOnClickListener(this);
        etAddTaskContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkContent(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remeasures after every edit, which keeps the box height in step with its line
                // count.
                updateView(etAddTaskContent);
            }
        });
        // size() is 7, so each count button gets this dialog as its click handler, just like the
        // save button.
        for (int i = 1; i <= mRadioButtons.size(); i++) {
            mRadioButtons.get(i).setOnClickListener(this);
        }
        showSoftInputFromWindow(etAddTaskContent);
    }

    private void initRadioButton() {
        mRadioButtons = new HashMap<>();
        mRadioButtons.put(1, rbCount1);
        mRadioButtons.put(2, rbCount2);
        mRadioButtons.put(3, rbCount3);
        mRadioButtons.put(4, rbCount4);
        mRadioButtons.put(5, rbCount5);
        mRadioButtons.put(6, rbCount6);
        mRadioButtons.put(7, rbCount7);
    }

    @Override
    public void onClick(View v) {
        // Both the radio buttons and the save button route here; getTomatoCount tells them apart
        // by view id.
        int id = v.getId();
        int tomatoCount = getTomatoCount(id);
        if (tomatoCount > 0) {
            for (int i = 1; i <= mRadioButtons.size(); i++) {
                RadioButton radioButton = mRadioButtons.get(i);
                if (radioButton != null) radioButton.setChecked(false);
            }
            // Clicking the count that is already selected clears the choice. Example: with 3
            // selected, clicking the third button leaves all seven clear and the count at 0;
            // clicking the fifth instead checks 1 to 5 and sets the count to 5.
            if (tomatoCount == mExpectedTomatoCount) {
                for (int j = 1; j <= tomatoCount; j++) {
                    RadioButton radioButton = mRadioButtons.get(j);
                    if (radioButton != null) radioButton.setChecked(false);
                }
                mExpectedTomatoCount = 0;
            } else {
                for (int j = 1; j <= tomatoCount; j++) {
                    RadioButton radioButton = mRadioButtons.get(j);
                    if (radioButton != null) radioButton.setChecked(true);
                }
                mExpectedTomatoCount = tomatoCount;
            }
        } else {
            if (id == R.id.btn_widget_sprint_add_task_save) {
                if (mListener != null) {
                    // The wrap is measured against the box's current width and paint.
                    String newStr = autoSplitText(etAddTaskContent);
                    etAddTaskContent.setText(newStr);
                    Editable text = etAddTaskContent.getText();
                    String sourceContent = "";
                    if (text != null)
                        sourceContent = text.toString().trim();
                    // Removes every line break, including those autoSplitText just inserted, so
                    // the name passed on is a single line.
                    String taskContent = sourceContent.replaceAll("\r|\n", "");
                    // Text that is empty after trimming, such as only spaces, shows a hint toast
                    // instead of saving.
                    if (taskContent.length() > 0) {
                        if (mTask != null) {
                            mTask.setTaskName(taskContent);
                            mTask.setExpectedTomatoCount(mExpectedTomatoCount);
                            mListener.onUpdateTask(btnAddTaskSave, mTask, mPosition);
                        } else {
                            mListener.onSaveTask(btnAddTaskSave, taskContent, mExpectedTomatoCount);
                            // Only create mode clears the box. The cleared text also runs
                            // checkContent, which disables the save button.
                            etAddTaskContent.setText("");
                        }
                    } else {
                        RingToast.showMsg(getContext().getString(R.string.sprint_hint_input_add_task));
                    }
                }
            }
        }
    }

    /**
     * Maps a count button's id to 1 through 7; any other id, the save button included, gives 0,
     * which onClick treats as "not a count".
     */
    private int getTomatoCount(int id) {
        if (id == R.id.rb_widget_sprint_add_task_count_7) {
            return 7;
        } else if (id == R.id.rb_widget_sprint_add_task_count_6) {
            return 6;
        } else if (id == R.id.rb_widget_sprint_add_task_count_5) {
            return 5;
        } else if (id == R.id.rb_widget_sprint_add_task_count_4) {
            return 4;
        } else if (id == R.id.rb_widget_sprint_add_task_count_3) {
            return 3;
        } else if (id == R.id.rb_widget_sprint_add_task_count_2) {
            return 2;
        } else if (id == R.id.rb_widget_sprint_add_task_count_1) {
            return 1;
        }
        return 0;
    }

    /**
     * Only checks length, so text made only of spaces enables the button; the save path rejects it
     * after trimming.
     */
    private void checkContent(CharSequence s) {
        int length = s.length();
        if (length > 0) {
            btnAddTaskSave.setEnabled(true);
        } else if (length == 0) {
            btnAddTaskSave.setEnabled(false);
        }
    }

    /**
     * 弹出输入法
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Window window = getWindow();
        // Asks for the soft keyboard to show whenever this window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Rebuilds the text with a hard line break wherever a line would exceed the box's inner width,
     * measured with the box's own paint.
     */
    private String autoSplitText(final EditText tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        String newText = "";
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                newText += rawTextLine;
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // On overflow, a break is added and --cnt retries the same character on a new
                // line. Example: with a width of 100 and each character measuring 40, "abc"
                // becomes "ab\nc".
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        newText += ch;
                    } else {
                        newText += "\n";
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Every source line gets a trailing break; the step below removes the last one unless
            // the raw text ended with a break. Empty text becomes "\n" here and then "".
            newText += "\n";
        }
        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            newText = newText.substring(0, newText.length() - 1);
        }

        return newText;
    }

    /**
     * onSaveTask receives the new text and count in create mode; onUpdateTask receives the changed
     * task and its row in edit mode. Both get the save button.
     */
    public interface AddTaskDialogListener {
        void onSaveTask(AppCompatButton appCompatButton, String taskContent, int taskCount);

        void onUpdateTask(AppCompatButton appCompatButton, TaskEntity mTask, int position);
    }
}
