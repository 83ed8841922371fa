package com.draranor.module.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draranor.module.R;
import com.draranor.module.commonui.PickerView;
import com.draranor.module.commonui.SmartAnimationDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历选择器
 * 
 */
public class CalendarUtils implements PickerView.onSelectListener { 
	/**
	 * Holds the currently selected date. The month is 1-based once setCurrentDate has run.
	 */
	private int mCurDay = -1 ;
	private int mCurMonth = -1 ;
	private int mCurYear = -1 ;
	
	/**
	 * Holds the date given to the constructor. -1 means today's value, which setCurrentDate fills
	 * in.
	 */
	private int mInitCurDay = -1 ;
	private int mInitCurMonth = -1 ;
	private int mInitCurYear = -1 ;
	
	private Context mContext = null ;
	private SmartAnimationDialog mDateDialog = null ;
	private PickerView mYearWheel = null, mMonthWheel = null, mDayWheel = null;
	private List<String> mYears = new ArrayList<String>() ;
	private List<String> mMonths = new ArrayList<String>() ;
	private List<String> mDays = new ArrayList<String>() ;
	private String[] mMonthArr = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" } ;
	private final int[] DAYS_PER_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 } ;
	private OnSelectListener mListener = null ;
	private TextView textview_date = null ;
	private TextView textview_unit_day = null ;
	/**
	 * This is the first year on the year wheel, and the wheel index is year - startYear. For
	 * example, 2024 selects index 34.
	 */
	private int startYear = 1990 ;
	
	public CalendarUtils(Context mContext) {
		this.mContext = mContext ;
	}
	
	public CalendarUtils(Context mContext , int year , int month , int day) {
		this.mContext = mContext ;
		this.mInitCurYear = year ;
		this.mInitCurMonth = month ;
		this.mInitCurDay = day ;
	}
	
	public void setOnSelectListener (OnSelectListener listener) { this.mListener = listener ; }
	
	/**
	 * 创建日期选择对话框
	 * @param listener
	 * @param needDay 是否需要精确到日,默认状态 false
	 * @return
	 */
	public SmartAnimationDialog createSelectionDialog (OnSelectListener listener ,boolean... needDay){
		setOnSelectListener(listener) ;
		// The dialog and wheels are built only once. Later calls only replace the listener, and
		// needDay is then ignored.
		if (mDateDialog == null) {
			mDateDialog = new SmartAnimationDialog(mContext) ;
			mDateDialog.setContentView(R.layout.dialog_date) ;
			mDateDialog.setCanceledOnTouchOutside(true) ;
			mDateDialog.setAnimation(R.style.dialogWindowAnim) ;
			mDateDialog.findViewById(R.id.btn_date_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) mListener.onComfirmDate(mDateDialog, mCurYear, mCurMonth, mCurDay);
				}
			}) ;
			
			textview_unit_day = ((TextView) mDateDialog.findViewById(R.id.textview_unit_day)) ;
			textview_date = ((TextView) mDateDialog.findViewById(R.id.textview_date)) ;
			mDateDialog.setWidth( SmartScreenTool.getScreenWidth( (Activity)mContext) ) ;
			mYearWheel = ((PickerView) mDateDialog.findViewById(R.id.wheel_year));
			mMonthWheel = ((PickerView) mDateDialog.findViewById(R.id.wheel_month));
			mDayWheel = ((PickerView) mDateDialog.findViewById(R.id.wheel_day));
			
			// 0: 年, 1: 月, 2: 日
			this.mYearWheel.setAction(0) ;
			this.mMonthWheel.setAction(1) ;
			this.mDayWheel.setAction(2) ;
			
			this.mYearWheel.setOnSelectListener(this) ;
			this.mMonthWheel.setOnSelectListener(this) ;
			this.mDayWheel.setOnSelectListener(this) ;
			
			// needDay is varargs. If it is omitted, empty or false, the day wheel and its unit
			// label are hidden.
			if (needDay != null && needDay.length >= 1 && needDay[0]) {
				textview_unit_day.setVisibility(View.VISIBLE) ;
				mDayWheel.setVisibility(View.VISIBLE) ;
			} else {
				mDayWheel.setVisibility(View.GONE) ;
				textview_unit_day.setVisibility(View.GONE) ;
			}
			// Must run after the wheels are looked up, because it fills them and selects the
			// current date.
			prepareData() ;
		}
		return mDateDialog ;
	}
	
	/** 打印指定日期对应的滑动位置 */
	public final void setSpecifiedDate (int year , int month , int day){
		System.out.println(" year : " + (year - startYear)) ;
		System.out.println(" month : " + (month - 1)) ;
		System.out.println(" day : " + (day - 1)) ;
	}
	
	/** 设置当前日期 */
	public final void setCurrentDate (){
		Calendar calendar = Calendar.getInstance() ;
		
		// Each -1 field takes today's value, so a date passed to the constructor wins. Calendar
		// months are 0-based, hence the +1.
		if (mInitCurYear == -1)  mInitCurYear = calendar.get(Calendar.YEAR) ;
		mCurYear = mInitCurYear  ; //初始化当前日历的年份设置
		if (mInitCurMonth == -1) mInitCurMonth = calendar.get(Calendar.MONTH) + 1 ;
		mCurMonth = mInitCurMonth ; //初始化当前日历的月分设置 +1 的原因是因为月份是从 0 开始的
		if (mInitCurDay == -1) mInitCurDay = calendar.get(Calendar.DAY_OF_MONTH) ;
		mCurDay = mInitCurDay ; //初始化当前日历的日分设置
		// The day list follows the month shown, so its last day can be selected.
		prepareDayData(mCurYear , mCurMonth , mCurDay) ;
		
		// The wheel indexes are year - startYear, month - 1 and day - 1. For example, 2024-3-15
		// selects 34, 2, 14.
		this.mYearWheel.setSelected(mInitCurYear - startYear) ;
		this.mMonthWheel.setSelected(mInitCurMonth - 1) ;
		this.mDayWheel.setSelected(mInitCurDay - 1) ;
		
		// Calls the three-int overload, which only updates the date text.
		setDate(mCurYear , mCurMonth , mCurDay) ;
	}
	
	/** 准备资源数据 */
	private void prepareData (){
		Calendar calendar = Calendar.getInstance(); 
		int year = calendar.get(Calendar.YEAR) ;
		// Calendar.MONTH is 0-based here. setCurrentDate later overwrites mCurMonth with the
		// 1-based value and builds the day list again for the date shown.
		int month = calendar.get(Calendar.MONTH) ;
		int day = calendar.get(Calendar.DAY_OF_MONTH) ;
		// The year wheel spans startYear to 2050 inclusive, which is 61 entries.
		int endYear = 2050 ;
		
		mCurDay = day ;  //初始化当前日历的日分设置
		mCurMonth = month ; //初始化当前日历的月分设置
		mCurYear = year  ; //初始化当前日历的年份设置
		
		mYears.clear() ;
		mMonths.clear() ;
		mDays.clear() ;
		
		for (int i = 0; i < this.mMonthArr.length; i++) mMonths.add(mMonthArr[i]) ;
		for (int i = startYear ; i <= endYear; i++) mYears.add(String.valueOf(i)) ;
		prepareDayData(year, month, day) ;
		setCurrentDate () ;
	}
	
	/** 年份数据改变 , 更新日的数据源 */
	private void setYear (int year) {
		if (year != mCurYear) {
			this.mCurYear = year ;
			int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) ;
			prepareDayData(year, mCurMonth, date) ;
			// Re-applies the current day so that February clamps it to 28 or 29.
			selectDay(mCurDay) ;
		}
	}
	
	/** 月份数据改变, 更新日数据 */
	private void setMonth (int month) {
		if (month != mCurMonth) {
			this.mCurMonth = month ;
			int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) ;
			prepareDayData( mCurYear , month, date) ;
			selectDay(mCurDay) ;
		}
	}
	
	/** 日数据改变, 重新准备日数据 */
	private void setDate (int day){
		if (day != mCurDay) {
			this.mCurDay = day ;
			prepareDayData(mCurYear , mCurMonth , mCurDay) ;
		}
	}
	
	/**  
	 * 根据指定的年月准备日数据
	 * @param year 当前选中的年份
	 * @param month 当前选中的月份
	 * @param curDate 选择后的 day ， 主要是用来当切换同一天时，定位滑动条位置
	 */
	private void prepareDayData (int year ,int month , int curDate){
		mDays.clear() ;
		System.out.println( "month : " + month) ;
		// Months below 1 are treated as January, so the table index stays at least 0.
		if((month-1) < 0) month = 1 ;
		int days = DAYS_PER_MONTH[month - 1] ;
		
		// The table always holds 28 for February, so the leap-year check decides between 28 and
		// 29.
		if (2 == month) {
			days = isLeapYear(year) ? 29 : 28 ;
		} 
		
		for (int i = 1 ; i <= days; i++)  mDays.add(String.valueOf(i)) ;
		int monthLen = this.mMonthArr.length ;
		for (int i = 0; i < monthLen; i++) {
		} 
		int yearLen = this.mYears.size() ;
		for (int i = 0; i < yearLen; i++) {
		} 
		// All three wheels get their data reset on every call, not only the day wheel.
		mYearWheel.setData(mYears) ;
		mMonthWheel.setData(mMonths) ;
		mDayWheel.setData(mDays) ;
	}
	
	/**
	  		测试其是否为闰年
	  		闰年的条件是符合下面二者之一：
			a:年份能被4整除，但不能被100整除；
			b:能被100整除，又能被400整除。
			例如： 2008年是闰年，1997年不是闰年，1900年因为能被100整除，不能被400整除，所以不是闰年；
				   2000年因为能被100整除，又能被400整除，所以是闰年。
	 * @return
	 */
	private boolean isLeapYear (int year){
		// Gregorian rule. For example, 2000 and 2024 are leap years and 1900 is not.
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0 ) ;
	}

	/**
	 * <p>
	 * PickerView 滑动数据以后的回调方法
	 * 如果有需要获取到每次 滚动的具体的信息时，在此方法里面进行扩展
	 * </p>
	 */
	@Override
	public void onSelect(int tag, String text){
		System.out.println(" tag : " + tag) ;
		// Tags match the setAction values: 0 for year, 1 for month, 2 for day.
		switch (tag) {
			case 0 :
				setYear( Integer.parseInt(text) ) ;
				break;
			case 1 :
				System.out.println("mCurMonth : " + Integer.parseInt(text) + " , mCurDay : " + mCurDay ) ;
				setMonth( Integer.parseInt( text) ) ;
				break ;
			case 2 :
				// A day change only updates the field; the day list is left as it is.
				this.mCurDay = Integer.parseInt(text) ;
				break;
		}
		// Refreshes the date text after every scroll as year-month-day with no zero padding, for
		// example 2024-3-5.
		setDate(mCurYear , mCurMonth ,mCurDay) ;
	}
	
	private void setDate (int year , int month , int day) { 
		textview_date.setText( new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString()) ;
	}
	
	/** 当在选择闰月的时候，切换到非闰月时，自动选择一个正常的日期数 */
	private void selectDay (int day) {
		// February clamps a day of 31 to 29 in a leap year and 28 otherwise.
		if (2 == mCurMonth) {
			day = isLeapYear(mCurYear) ? ( (day > 29) ? 29 : day) : ((day > 28) ? 28 : day );
		} 
		// Other months clamp to their length too, so 31 becomes 30 in April.
		if (day > mDays.size()) day = mDays.size() ;
		System.out.println("day : " + (day - 1)) ;
		mDayWheel.setSelected(day - 1) ;
		mCurDay = day ;
	}
	
	public static interface OnSelectListener {
		public void onComfirmDate (SmartAnimationDialog mDateDialog , int year , int month, int day) ;
		/** 在滑动日历的时候，实时获取当前日历滑动的信息回调, 方便进行扩展 */
		public void onSelectDate (SmartAnimationDialog mDateDialog , int year , int month, int day) ;
	}
}
