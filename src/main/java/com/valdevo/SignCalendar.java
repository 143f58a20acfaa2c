/*
 * Month calendar view built entirely in code. init creates a weekday header row and a fixed 6×7
 * grid of TextViews once, and showMonth refills that same grid whenever the displayed month or the
 * set of marks changes. calendarYear and calendarMonth are the only navigation state. Each
 * in-month cell carries its date string as its tag; the click listener reads that tag, and marks
 * are matched against the same string.
 */
package com.valdevo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 签到/备忘录月历：一行星期名加6行×7列的日期格子（周日在第一列）。
 * 打开时显示当前月份，lastMonth/nextMonth 翻月；addMarks 给出的日期（"yyyy-MM-dd"）以圆点底色显示；
 * 点击本月某一天时回调 OnCalendarClickListener，格子的 tag 就是该天的 "yyyy-MM-dd"。
 */
public class SignCalendar extends LinearLayout {

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final int COLOR_TEXT = 0xff333333;
	private static final int COLOR_TODAY = 0xfff39800;
	private static final int COLOR_MARK = 0xff3fb0f0;

	/**
	 * The same formatter tags the cells and builds today's string, so marks and clicks match only
	 * dates with a four-digit year and a zero-padded two-digit month and day.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/** 显示中的年份 */
	private int calendarYear;
	/** 显示中的月份，1~12 */
	private int calendarMonth;
	/** 已标记的日期 → 标记类型（调用处都传0，即默认标记） */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	/**
	 * Filled once in init and reused by every showMonth call: cells[r][c] is row r, column c of
	 * the date grid, and column 0 is Sunday.
	 */
	private final TextView[][] cells = new TextView[ROWS][COLS];
	private OnCalendarClickListener onCalendarClickListener;

	public SignCalendar(Context context) {
		super(context);
		init(context);
	}

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// 40dp converted to pixels for this display gives the height of every header and date
		// cell; weight 1 splits each row's width evenly across the seven columns.
		int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		// 星期名一行
		LinearLayout head = new LinearLayout(context);
		for (int c = 0; c < COLS; c++) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(WEEK_NAMES[c]);
			tv.setTextColor(COLOR_TEXT);
			head.addView(tv, new LayoutParams(0, cellHeight, 1));
		}
		addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 日期格子
		for (int r = 0; r < ROWS; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < COLS; c++) {
				final TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				// Row and column are copied into finals so the anonymous listener can pass this
				// cell's position to the callback.
				final int fr = r;
				final int fc = c;
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 只有本月的格子带日期 tag；空白格子不回调
						Object date = v.getTag();
						if (date != null && onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(fr, fc, (String) date);
						}
					}
				});
				cells[r][c] = cell;
				row.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// The calendar starts on the device's current month; Calendar.MONTH is 0-based, hence the
		// +1.
		Calendar now = Calendar.getInstance();
		calendarYear = now.get(Calendar.YEAR);
		calendarMonth = now.get(Calendar.MONTH) + 1;
		showMonth();
	}

	/** 按 calendarYear/calendarMonth 重新填写所有格子 */
	private void showMonth() {
		Calendar cal = Calendar.getInstance();
		// clear() drops the time of day and all other fields, so cal holds exactly the 1st of the
		// displayed month (calendarMonth - 1 converts back to 0-based).
		cal.clear();
		cal.set(calendarYear, calendarMonth - 1, 1);
		// 本月1号前面空出的格子数（周日为第0列）
		int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Today's string is computed once per redraw, so the bold and orange highlight moves only
		// when showMonth runs again.
		String today = format.format(new Date());
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				TextView cell = cells[r][c];
				// The cell index r*7+c minus the leading blanks gives the day. If the 1st is a
				// Wednesday, DAY_OF_WEEK is 4 and offset is 3, so cell (0,3) shows 1. The worst
				// case, a 31-day month starting on Saturday (offset 6), puts day 31 at index 36,
				// which is row 5, so six rows are enough.
				int day = r * COLS + c - offset + 1;
				// Cells before the 1st or after the last day are blanked and lose their tag. Their
				// background is reset too, because the same cell may have shown a mark in the
				// previous month.
				if (day < 1 || day > days) {
					cell.setText("");
					cell.setTag(null);
					cell.setClickable(false);
					cell.setBackgroundDrawable(null);
					continue;
				}
				// Only the day field moves, so cal stays in the displayed month and getTime()
				// formats to this cell's date string.
				cal.set(Calendar.DAY_OF_MONTH, day);
				String date = format.format(cal.getTime());
				cell.setText(String.valueOf(day));
				cell.setTag(date);
				cell.setClickable(true);
				boolean isToday = date.equals(today);
				cell.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
				// A marked date gets a filled oval with white text even when it is today. Bold
				// marks today whether or not it is marked.
				if (marks.containsKey(date)) {
					GradientDrawable dot = new GradientDrawable();
					dot.setShape(GradientDrawable.OVAL);
					dot.setColor(COLOR_MARK);
					cell.setBackgroundDrawable(dot);
					cell.setTextColor(Color.WHITE);
				} else {
					cell.setBackgroundDrawable(null);
					cell.setTextColor(isToday ? COLOR_TODAY : COLOR_TEXT);
				}
			}
		}
	}

	/**
	 * 标记日期。只增加不清除：之前的标记保留。
	 * @param dates "yyyy-MM-dd" 格式的日期，格式不符的（如空串）不会对上任何格子
	 * @param id 标记类型，0为默认标记
	 */
	public void addMarks(List<String> dates, int id) {
		// Adding a date again overwrites its id. Dates outside the shown month are stored anyway
		// and appear when that month is displayed.
		for (String date : dates) {
			marks.put(date, id);
		}
		showMonth();
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/** 当前显示的月份，从1开始 */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void lastMonth() {
		// January steps back to December of the previous year; nextMonth mirrors this at December.
		if (calendarMonth == 1) {
			calendarMonth = 12;
			calendarYear--;
		} else {
			calendarMonth--;
		}
		showMonth();
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			calendarMonth = 1;
			calendarYear++;
		} else {
			calendarMonth++;
		}
		showMonth();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public interface OnCalendarClickListener {
		/**
		 * @param row 第几行（0起，不含星期名一行）
		 * @param col 第几列（0为周日）
		 * @param dateFormat 点击日期 "yyyy-MM-dd"
		 */
		void onCalendarClick(int row, int col, String dateFormat);
	}
}
