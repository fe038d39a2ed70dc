/*
 * Calendar arithmetic that finds the Monday of the week holding a given date and returns it as a
 * day of the month. Month numbers run from 1 to 12 throughout.
 */
package com.valrobex.view;

import java.util.Calendar;

public class CustomWeeklyCalendar {

	
	public boolean isLeapYear(int year){
		// Century years must divide by 400: 2000 is leap, 1900 is not, and 2024 is.
		return (year%100==0 && year%400==0) || (year%100!=0 && year%4==0);
	}
	
	public int getDaysOfMonth(boolean isLeapyear,int month){
		int daysOfMonth = 0;
		switch(month){
			case 1:
			
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysOfMonth = 31;
				break;	
			case 2:				
				if(isLeapyear){
					daysOfMonth = 29;
				}
				else{
					daysOfMonth = 28;
				}		
				break;
			case 4:
				
			case 6:
			
			case 9:
				
			case 11:			
				daysOfMonth = 30;
				break;
			// A month outside 1 to 12 lands here and yields 0 days.
			default:				
				break;
			}		
		return daysOfMonth;
	}	
	
	// Returns 1 for Monday through 7 for Sunday
	public static int getDayIndexInAWeek(int year, int month, int day) {			
		int day_index=0;		
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(year, month-1, day);
        // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, so subtracting 1 puts Monday at 1
        // and leaves Sunday at 0, which is then remapped to 7.
        day_index = cal.get(Calendar.DAY_OF_WEEK)-1;
        if(0==day_index) day_index = 7;
        
        
        return day_index;
    }
	
	public int getMondayfromOneDay(int year, int month, int day){	
		int day_index = getDayIndexInAWeek(year, month, day);
		// For example, a Wednesday (index 3) on the 10th gives Monday the 8th, while on the 2nd it
		// gives 0 plus the previous month's length, such as 28 or 29 after February.
		if(day >= day_index){		
		  return day -  day_index + 1 ;
		}
		else {
			// Monday falls in the previous month (December of the previous year for January)
			return day -  day_index + 1 + (month == 1 ? 31 : getDaysOfMonth( isLeapYear(year), month-1 ));
		}	
	}
}
