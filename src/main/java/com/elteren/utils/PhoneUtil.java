/*
 * Queries the contacts provider's phone table for number and display name, and wraps each row into
 * a BeanPhoneDto in cursor order. The table holds one row per phone number, so a contact with two
 * numbers appears twice.
 */
package com.elteren.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elteren.bean.BeanPhoneDto;

import java.util.ArrayList;

public class PhoneUtil {
	public static final String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;
	public static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
	private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	private Context context;
	public PhoneUtil(Context context){
		this.context=context;
	}
	public ArrayList<BeanPhoneDto> getPhone(){
		ArrayList<BeanPhoneDto> phoneList=new ArrayList<>();
		Cursor cursor=context.getContentResolver().query(phoneUri,new String[]{NUM,NAME},null,null,null);
		while(cursor.moveToNext()){
			// The BeanPhoneDto constructor takes the name first, then the number.
			BeanPhoneDto bean=new BeanPhoneDto(cursor.getString(cursor.getColumnIndex(NAME)),cursor.getString(cursor.getColumnIndex(NUM)));
			phoneList.add(bean);

		}
		cursor.close();
		return phoneList;
	}


}
