/*
 * Reads and writes app settings and login data in three private SharedPreferences files, each
 * opened fresh by name on every call. Most methods use FILE_NAME: a generic put/get keyed by value
 * type, plus fixed-key pairs for the login token, user id, name, phone, bank numbers and assorted
 * flags. FILE_NAME2 holds only the saved account and FILE_NAME3 only the first-use flag, so
 * clearing one file leaves the others. Every write goes through SharedPreferencesCompat, which
 * calls Editor.apply when reflection finds it and otherwise Editor.commit.
 */
package com.elteren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.elteren.bean.BeanUserInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences的工具类
 */
public class SpUtils {
	/**
	 * 文件的名称
	 */
	public static final String FILE_NAME = "share_datas";
	/**
	 * Holds only the "tel" key; being a separate file, it is untouched by clear() and emptied only
	 * by ClearAccount.
	 */
	public static final String FILE_NAME2="TEL";
	 /**
	  * Holds only the first-use flag; neither clear() nor ClearAccount touches it.
	  */
	 public static final String FILE_NAME3="RESULT";
	 
	/**
	 * The constructor is public but always throws, so the class can only be used through its
	 * static methods.
	 */
	public SpUtils() {
		// 为了不让外部创建对象
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 向SharedPreferences中存储数据
	 * 
	 * @param context
	 *            上下文环境
	 * @param key
	 *            存储节点的名称
	 * @param value
	 *            节点的值
	 */
	public static void put(Context context, String key, Object value) {

		// 得到sp对象
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// 得到编辑器
		Editor editor = sp.edit();

		// Branches are tested in order and the first matching type picks the putter; any other
		// type, such as a Double 1.5, is stored as the String "1.5" and can then be read back by
		// get only with a String default. A null value reaches value.toString() and throws
		// NullPointerException before anything is written.
		if (value instanceof String) {
			// 保存字符串类型
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			// 保存整数类型
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			// 保存布尔类型
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			// 保存浮点类型
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			// 保存长整数类型
			editor.putLong(key, (Long) value);
		} else {
			// 其他的情况都默认当做字符串处理
			editor.putString(key, value.toString());
		}

		// 提交
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 从SharedPreferences中获取属性的值
	 * 
	 * @param context
	 *            上下文环境
	 * @param key
	 *            获取的节点的名称
	 * @param defValue
	 *            默认值
	 * @return 返回获取值
	 */
	public static Object get(Context context, String key, Object defValue) {
		// The class of defValue picks the getter, so put(ctx, "count", 3) followed by get(ctx,
		// "count", 0) returns Integer 3. If the stored type differs from defValue's type, the
		// Android getter throws ClassCastException. A null defValue, or any other type, skips
		// every branch and returns null without reading.
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// 获取defValue的类型
		if (defValue instanceof String) {
			return sp.getString(key, (String) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		return null;
	}
	
	/**
	 * Uses the "headimg" key, which is separate from the "pic" key written by savePic.
	 */
	public static void savePath(Context context,String path){
		SharedPreferences sp=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("headimg", path);
		SharedPreferencesCompat.apply(editor);
	}
	public static String getPath(Context context){
		SharedPreferences sp=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("headimg", "");
		
	}
	/**
	 * "phone" is also written by UpdatePhoneNum and saveUserInfo and read by getPhoneNum;
	 * whichever write is applied last wins.
	 */
	public static void saveMobile(Context ctx,String mobile){//保存登录用户信息
		SharedPreferences  sp= ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("phone", mobile);
		SharedPreferencesCompat.apply(editor);
	}
	 /**
	  * "name" is shared with saveUserName and saveUserInfo and read by getUserName.
	  */
	 public static void saveName(Context ctx,String name){
	    	SharedPreferences share=ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putString("name", name);
	    	SharedPreferencesCompat.apply(editor);
	    }
	  
	  
	 /**
	  * Together with the "token" key, this value decides isLogin.
	  */
	 public static void saveUid(Context ctx,String id){
	    	SharedPreferences share=ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putString("uid", id);
	    	SharedPreferencesCompat.apply(editor);
	    }
	  /**
	   * Storing an empty or null token makes isLogin return false.
	   */
	  public static void saveToken(Context ctx,String token){
	    	SharedPreferences share=ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putString("token", token);
	    	SharedPreferencesCompat.apply(editor);
	    }
	  /**
	   * Writes to FILE_NAME2, so the remembered account survives clear() and is removed only by
	   * ClearAccount.
	   */
	  public static void saveAccount(Context context,String account){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME2,Context.MODE_PRIVATE);
	    	Editor edit=share.edit();
	    	edit.putString("tel", account);
	    	SharedPreferencesCompat.apply(edit);
	    }
	    	public static String getAccount(Context context){
	    	   SharedPreferences share=context.getSharedPreferences(FILE_NAME2, Context.MODE_PRIVATE);
	    	   return share.getString("tel", "");
	    	 }
	    	/**
	    	 * Empties only FILE_NAME2; login data in FILE_NAME stays.
	    	 */
	    	public static void ClearAccount(Context context){
	    		SharedPreferences share=context.getSharedPreferences(FILE_NAME2, Context.MODE_PRIVATE);
	    		Editor ed=share.edit();
	    		ed.clear();
	    		SharedPreferencesCompat.apply(ed);
	    	}
	    
	    
	    
	    /**
	     * Writes the keys read by getToken, getUserId, getUserName, getPhoneNum and getId in a
	     * single edit. A null userInfo writes nothing, and userInfo.user must be non-null.
	     */
	    public static void saveUserInfo(Context context,BeanUserInfo userInfo){//用户信息登录后存储
	    	if(userInfo==null)
	    		return;
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putString("token", userInfo.loginToken);
	    	editor.putString("authstate", userInfo.user.authstate);
	    	editor.putString("uid", userInfo.user.id);
	    	editor.putString("name", userInfo.user.name);//保存用户名
	    	editor.putString("phone", userInfo.user.phone);//保存手机号
	    	editor.putString("id", userInfo.user.idno);
	    	SharedPreferencesCompat.apply(editor);
	    }
	   
	    	/**
	    	 * Returns "" when no uid has been stored, including after clear().
	    	 */
	    	public static String getUserId(Context context){
	    		SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    		return share.getString("uid", "");
	    		
	    	}
	    	//更新号码
	    	public static void UpdatePhoneNum(String num,Context context){
	    		SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	    Editor ed=share.edit();
	    	    ed.putString("phone", num);
	    		SharedPreferencesCompat.apply(ed);
	    	}
	    	public static String getPhoneNum(Context context){
	    		SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    		return share.getString("phone","");
	    	}
	    	 /**
	    	  * "banks" is a different key from "cardNum" used by updateCardNum and getCardNum, so
	    	  * neither pair reads what the other wrote.
	    	  */
	    	 public static void saveBankNum(String number,Context ctx){
	    	    	SharedPreferences share=ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	    	Editor editor=share.edit();
	    	    	editor.putString("banks", number);
	    	    	SharedPreferencesCompat.apply(editor);
	    	    }
	    public static String getBankNum(Context context){
	    	    SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    		return	share.getString("banks", "");
	    	}
	    public static String getToken(Context context){
	    	 SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			return	share.getString("token","");
	              	    }
	    
	    public static String getUserName(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	return share.getString("name", "");
	    }
	    public static void saveUserName(Context context,String name){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putString("name", name);
	    	SharedPreferencesCompat.apply(editor);
	    }
	   
	    public static void savePic(Context context,String pic){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putString("pic", pic);
	    	SharedPreferencesCompat.apply(editor);
	    }
	    public static String getPic(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	return share.getString("pic", "");
	    }
	    //更新银行卡号；
	    public static void updateCardNum(Context context,String number){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putString("cardNum", number);
	    	SharedPreferencesCompat.apply(editor);
	    }
	    public static String getCardNum(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	return share.getString("cardNum", "");
	    }
	    //ZmType
	    public static int getZmType(Context context){
	    	// Returns 0 until saveZmType stores a value under "zm".
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	return share.getInt("zm", 0);
	    }
	    public static void saveZmType(Context context,int zm){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putInt("zm",zm);
	    	SharedPreferencesCompat.apply(editor);
	    	
	    }
	    
	    public static int getRzState(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	// Returns 0 until saveRzState stores a flag under "RZ".
	    	return share.getInt("RZ",0);
	    }
	    public static void saveRzState(Context context,int flag){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putInt("RZ",flag);
	    	SharedPreferencesCompat.apply(editor);
	    }
	    /**
	     * Returns false until saveBank stores a value under "bank".
	     */
	    public static boolean  getBank(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
	    	
	    	return  share.getBoolean("bank",false);
	    }
	    /**
	     * putBoolean takes a primitive, so a null value throws NullPointerException on unboxing.
	     * The same holds for savePassState, saveSm, savePerson and saveHt.
	     */
	    public static void saveBank(Context context,Boolean value){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putBoolean("bank", value);
	    	SharedPreferencesCompat.apply(editor);
	    }
	    public static boolean getPassState(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
	    	return share.getBoolean("pass", false);
	    }
	    public static void savePassState(Context context,Boolean value){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putBoolean("pass", value);
	    	SharedPreferencesCompat.apply(editor);
	    }
	    
	    /**
	     * "id" holds user.idno as written by saveUserInfo or saveId, not the "uid" value read by
	     * getUserId.
	     */
	    public static String getId(Context context){
	    	 SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	 return share.getString("id", "");
	    }
	    public static void saveId(Context context,String id){
	      SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	      Editor editor=share.edit();
	      editor.putString("id", id);
	      SharedPreferencesCompat.apply(editor);
	    }
	   
	    //sm
	    public static boolean getSm(Context context){
	    	   SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	   return share.getBoolean("sm", false);
	    }
	    public static void saveSm(Context context,Boolean value){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putBoolean("sm", value);
	    	SharedPreferencesCompat.apply(editor);
	    	
	    }
	    //Person
	    public static boolean getPerson(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
	    	 return share.getBoolean("person",false);
	    }
	    public static void savePerson(Context context,Boolean value){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putBoolean("person", value);
	    	SharedPreferencesCompat.apply(editor);
	    }
	    //ht
	    public static boolean getHt(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	return share.getBoolean("ht", false);
	    }
	    public static void saveHt(Context context,Boolean value){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putBoolean("ht", value);
	    	SharedPreferencesCompat.apply(editor);
	    }
	    //存储key
	    public static String getkey(Context context){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	return share.getString("key", "");
	    }
	    public static void saveKey(Context context,String key){
	    	SharedPreferences share=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	    	Editor editor=share.edit();
	    	editor.putString("key",key);
	    	SharedPreferencesCompat.apply(editor);
	    }
	    /**
	     * Logged in means both "token" and "uid" are non-empty; for example, token "abc" with uid
	     * "" returns false. After clear(), both read as "", so this returns false.
	     */
	    public static boolean isLogin(Context context) {
			SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			if (TextUtils.isEmpty(sp.getString("token", "")) || TextUtils.isEmpty(sp.getString("uid", ""))) {
				return false;
			} else{
				return true;
			}
		}
	    /**
	     * Stores false under the key read by isFirstUse in FILE_NAME3, so isFirstUse returns true
	     * until this runs and clear() does not reset it.
	     */
	    public static void setFirstUseFalse(Context context){
	    	SharedPreferences sp=context.getSharedPreferences(FILE_NAME3, Context.MODE_PRIVATE);
			Editor editor=sp.edit();
			editor.putBoolean("isFisrtUse", false);
			SharedPreferencesCompat.apply(editor);
	 }
	   public static boolean isFirstUse(Context context){
			SharedPreferences sp=context.getSharedPreferences(FILE_NAME3, Context.MODE_PRIVATE);
			return sp.getBoolean("isFisrtUse", true);
			
		}
	 
	    /**
		 * 移除相应节点值
		 * 
		 * @param context
		 *            上下文环境
		 * @param key
		 *            要操作的节点名称
		 */
		public static void remove(Context context, String key) {
			// Removes the key from FILE_NAME only; keys in FILE_NAME2 and FILE_NAME3 are
			// unaffected.
			SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.remove(key);

			SharedPreferencesCompat.apply(editor);
		}
	/**
	 * 清除所有节点
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// edit
		Editor editor = sp.edit();
		// clear
		editor.clear();
		// Only FILE_NAME is emptied; afterwards every getter on it returns its default and isLogin
		// returns false, while the saved account and first-use flag remain.
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 返回所有的键值对
	 * 
	 * @param context
	 *            上下文环境
	 * 
	 */
	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// Contains only FILE_NAME entries, not the account or first-use flag.
		return sp.getAll();
	}

	/**
	 * 判断是否包含key的节点
	 * 
	 * @param context
	 *            上下文环境
	 * @param key
	 *            字段
	 */
	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		return sp.contains(key);
	}

	public static void saveCity(Context ctx, String cityp) {
		SharedPreferences share=ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor=share.edit();
		editor.putString("cityp", cityp);
		SharedPreferencesCompat.apply(editor);
		
	}

	public static String getCity(Context ctx) {
		SharedPreferences share=ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return  share.getString("cityp","");
	}

	public static void savePosition(Context ctx, String position) {
		SharedPreferences share=ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor editor=share.edit();
		editor.putString("position", position);
		SharedPreferencesCompat.apply(editor);
	}

	public static String getPosition(Context ctx) {
		SharedPreferences share=ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return share.getString("position","");
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 * 
	 */
	private static class SharedPreferencesCompat {

		/**
		 * Resolved once when this nested class is first used and then shared by every apply call;
		 * null means every write falls back to commit.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 */
		private static Method findApplyMethod() {
			// Looks up the public no-argument "apply" on the Editor interface; a
			// NoSuchMethodException is swallowed and leads to the null return.
			try {
				Class<?> clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 * @param editor
		 */
		public static void apply(SharedPreferences.Editor editor) {
			// Any reflection failure from invoke is swallowed and control falls through to commit,
			// so the edit is still written.
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			// commit writes synchronously on the calling thread, unlike apply; it runs only when
			// the method is missing or invoke threw.
			editor.commit();
		}
	}

}
