/*
 * Draws one month as a seven-column grid under a row of weekday names. Days found in the marks map
 * are drawn as filled circles or rings, and today gets a ring when it is unmarked. markDates and
 * clearAll change the map and redraw. A horizontal swipe steps the shown month through
 * changeMonth, which redraws and then reports the new year and month to the listener. Marks and
 * drawing match dates by the same unpadded "year-month-day" strings.
 */
package com.syneren.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syneren.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-in calendar: one month (weeks from Sunday) with the signed days marked and today
 * ringed. A swipe to the left shows the next month, to the right the previous one, and tells its
 * SignCalendarListener the new year and month (1-12).
 */
public class SignCalendar extends View {

    private int year;
    /**
     * Holds 1-12, unlike Calendar's 0-11, so onDraw subtracts one before handing it to Calendar.
     */
    private int month;
    // "年-月-日" -> 标记样式
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    private SignCalendarListener dateChangedListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] weekDays;
    /**
     * The minimum horizontal travel in pixels for a swipe; at density 2, 48 dp comes to 96 px.
     */
    private final float swipeDistance;
    private float downX, downY;

    public SignCalendar(Context context) {
        this(context, null);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        weekDays = getResources().getStringArray(R.array.sign_week_days);
        swipeDistance = dp(48);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        markPaint.setStrokeWidth(dp(1.5f));
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    public void setOnCalendarDateChangedListener(SignCalendarListener listener) {
        this.dateChangedListener = listener;
    }

    /**
     * Marks the days given as "yyyy-MM-dd" (style 0: a filled circle, other styles a ring).
     */
    public void markDates(List<String> dates, int style) {
        for (String date : dates) {
            // Normalizing makes "2016-03-07" and "2016-3-7" hit the key onDraw builds. Dates that
            // cannot be parsed are skipped, and a date marked again takes the newer style.
            String key = normalize(date);
            if (key != null) {
                marks.put(key, style);
            }
        }
        invalidate();
    }

    public void clearAll() {
        marks.clear();
        invalidate();
    }

    /**
     * Expects a delta of 1 or -1, because the wrap handles only one step: month 12 plus 1 gives
     * 13, which becomes January of the next year.
     */
    private void changeMonth(int delta) {
        month += delta;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        invalidate();
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on ACTION_DOWN is what lets this view receive the ACTION_UP of
                // the same gesture.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A swipe must be longer than swipeDistance and more horizontal than vertical.
                // With 96 px, dx -150 and dy 30 moves to the next month, while dx 80 counts as a
                // tap.
                if (Math.abs(dx) > swipeDistance && Math.abs(dx) > Math.abs(dy)) {
                    changeMonth(dx < 0 ? 1 : -1);
                } else {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) dp(320) : MeasureSpec.getSize(widthMeasureSpec);
        // Each cell is a seventh of the inner width, and the height allows a header two thirds of
        // a cell tall plus six week rows. For example, width 700 with no padding gives 100 px
        // cells and a height of 600 + 66 = 666 px.
        int cell = (width - getPaddingLeft() - getPaddingRight()) / 7;
        // 星期一行 + 最多六周
        int height = getPaddingTop() + getPaddingBottom() + cell * 6 + cell * 2 / 3;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float headerHeight = cellWidth * 2 / 3;
        // Rows are never taller than the cells are wide, and they shrink when the view gets less
        // height than onMeasure asked for.
        float cellHeight = Math.min(cellWidth,
                (getHeight() - getPaddingTop() - getPaddingBottom() - headerHeight) / 6f);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Ascent is negative, so subtracting this average from a centre line centres the text
        // vertically on it.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        textPaint.setColor(getResources().getColor(R.color.app_color_text_grey));
        // Reads weekDays[0] to [6], so sign_week_days needs at least seven entries, starting with
        // Sunday to line up with the day columns.
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekDays[i], left + cellWidth * (i + 0.5f),
                    top + headerHeight / 2 - textOffset, textPaint);
        }

        Calendar first = Calendar.getInstance();
        // Clearing first keeps the current time fields out of the calendar before the year, month
        // and day are set.
        first.clear();
        first.set(year, month - 1, 1);
        // DAY_OF_WEEK counts from SUNDAY, so an offset of 0-6 is the column of day 1. A month that
        // starts on Tuesday has offset 2, and its day 10 lands at index 11, which is column 4 of
        // row 1.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
                + now.get(Calendar.DAY_OF_MONTH);
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;

        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            float cx = left + cellWidth * (index % 7 + 0.5f);
            float cy = top + headerHeight + cellHeight * (index / 7 + 0.5f);
            String key = year + "-" + month + "-" + day;
            Integer style = marks.get(key);
            int textColor = R.color.text;
            // A mark takes precedence over the today ring, and only the filled style turns the day
            // number white.
            if (style != null) {
                markPaint.setColor(getResources().getColor(R.color.colorAccent));
                markPaint.setStyle(style == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, radius, markPaint);
                if (style == 0) {
                    textColor = R.color.white;
                }
            } else if (key.equals(today)) {
                markPaint.setColor(getResources().getColor(R.color.orange));
                markPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, radius, markPaint);
            }
            textPaint.setColor(getResources().getColor(textColor));
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
        }
    }

    /**
     * "2016-03-07" (or "2016-3-7") -> "2016-3-7"; null when it is no date.
     */
    private static String normalize(String date) {
        if (date == null) {
            return null;
        }
        // Splits on dash, slash or space and reads the first three parts, so "2016-03-07 12:00:00"
        // also gives "2016-3-7". Fewer than three parts, or a non-numeric one, gives null.
        String[] parts = date.trim().split("[-/ ]");
        if (parts.length < 3) {
            return null;
        }
        try {
            return Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-"
                    + Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
