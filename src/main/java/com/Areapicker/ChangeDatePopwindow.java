/*
 * Shows five wheels in a full-width popup, keeps the day wheel's length in step with the chosen
 * year and month, and hands the chosen labels to the listener on confirm, then dismisses. Year
 * index plus firstYear gives the year, and setDate may rebuild that range to fit a given year.
 * updateDays runs at build time and on every year or month change, including those made by
 * setDate.
 */
package com.Areapicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanoNia.R;

import java.util.Calendar;

/**
 * 年/月/日/时/分 五个滚轮的日期时间选择弹窗。点“确定”后把选中的值以
 * "2025年"、"03月"、"05日"、"08时"、"30分" 的形式交给 OnBirthListener，然后关闭。
 */
public class ChangeDatePopwindow extends PopupWindow implements View.OnClickListener {

	/** 年份滚轮在起始年之后再给出的年数 */
	private static final int YEAR_SPAN = 20;

	private final Context context;
	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	private WheelView wvHour;
	private WheelView wvMinute;
	/**
	 * Labels on the year wheel; onClick reads them by index, so this must stay the array given to
	 * wvYear.
	 */
	private String[] years;
	/**
	 * Labels on the day wheel; updateDays replaces this array, and it is null until updateDays
	 * first runs.
	 */
	private String[] days;
	private int firstYear;
	private OnBirthListener onBirthListener;

	public ChangeDatePopwindow(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.date_popwindow, null);
		wvYear = (WheelView) view.findViewById(R.id.date_pop_year);
		wvMonth = (WheelView) view.findViewById(R.id.date_pop_month);
		wvDay = (WheelView) view.findViewById(R.id.date_pop_day);
		wvHour = (WheelView) view.findViewById(R.id.date_pop_hour);
		wvMinute = (WheelView) view.findViewById(R.id.date_pop_minute);
		view.findViewById(R.id.date_pop_confirm).setOnClickListener(this);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景时点弹窗外面才会关闭
		setBackgroundDrawable(new ColorDrawable(0xffffffff));

		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		initYears(thisYear, thisYear + YEAR_SPAN);
		wvMonth.setViewAdapter(new ArrayWheelAdapter<String>(context, numbers(1, 12, "月")));
		wvHour.setViewAdapter(new ArrayWheelAdapter<String>(context, numbers(0, 23, "时")));
		wvMinute.setViewAdapter(new ArrayWheelAdapter<String>(context, numbers(0, 59, "分")));
		// Runs after the year and month adapters exist because it reads their current items.
		updateDays();

		// 年或月变了，天数跟着变
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wvYear.addChangingListener(dayUpdater);
		wvMonth.addChangingListener(dayUpdater);
	}

	/** 两位数字加单位，如 numbers(1, 12, "月") 得到 "01月"…"12月" */
	private static String[] numbers(int from, int to, String unit) {
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			items[i - from] = String.format("%02d", i) + unit;
		}
		return items;
	}

	private void initYears(int from, int to) {
		firstYear = from;
		years = new String[to - from + 1];
		for (int y = from; y <= to; y++) {
			years[y - from] = y + "年";
		}
		wvYear.setViewAdapter(new ArrayWheelAdapter<String>(context, years));
	}

	/** 按选中的年、月设定日的滚轮（28~31天），原来的日超出时取当月最后一天 */
	private void updateDays() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months start at 0, matching the month wheel whose index 0 shows 01月; clear()
		// drops the current time so only year, month and day count.
		cal.set(firstYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		// Gives 28 to 31; for 02月 that is 29 in a leap year and 28 otherwise.
		int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The adapter is replaced only when the length changes, so the day selection is otherwise
		// untouched; a shorter list makes WheelView pull the selected day back to the last one.
		if (days == null || days.length != count) {
			days = numbers(1, count, "日");
			wvDay.setViewAdapter(new ArrayWheelAdapter<String>(context, days));
		}
	}

	/**
	 * 设定初始选中的日期时间，参数是数字，如 ("2025", "01", "01", "00", "00")。
	 */
	public void setDate(String year, String month, String day, String hour, String minute) {
		int y = Integer.parseInt(year.trim());
		if (y < firstYear || y >= firstYear + years.length) {
			int thisYear = Calendar.getInstance().get(Calendar.YEAR);
			// For a year 30 before this one, the range becomes that year through this year plus
			// 20, with it at index 0.
			initYears(Math.min(y, thisYear), Math.max(y, thisYear) + YEAR_SPAN);
		}
		wvYear.setCurrentItem(y - firstYear);
		wvMonth.setCurrentItem(Integer.parseInt(month.trim()) - 1);
		// Must come before the day is set: with 31 set against a 30-day list left from the old
		// month, the day would be clamped to 30.
		updateDays();
		wvDay.setCurrentItem(Integer.parseInt(day.trim()) - 1);
		wvHour.setCurrentItem(Integer.parseInt(hour.trim()));
		wvMinute.setCurrentItem(Integer.parseInt(minute.trim()));
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.date_pop_confirm) {
			if (onBirthListener != null) {
				onBirthListener.onClick(years[wvYear.getCurrentItem()],
						String.format("%02d", wvMonth.getCurrentItem() + 1) + "月",
						days[wvDay.getCurrentItem()],
						String.format("%02d", wvHour.getCurrentItem()) + "时",
						String.format("%02d", wvMinute.getCurrentItem()) + "分");
			}
			dismiss();
		}
	}

	public interface OnBirthListener {
		/** 参数带单位：如 "2025年"、"03月"、"05日"、"08时"、"30分" */
		void onClick(String year, String month, String day, String hour, String minute);
	}
}
