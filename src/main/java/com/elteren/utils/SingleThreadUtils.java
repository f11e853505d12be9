/*
 * Holds one lazily created single-thread executor shared across the app, plus a lazily built
 * singleton instance that carries no state.
 */
package com.elteren.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadUtils {
	private SingleThreadUtils() {
	}
	private static SingleThreadUtils mSingleThreadUtils = null;
	public static SingleThreadUtils getInstance(){
		if(mSingleThreadUtils == null){
			mSingleThreadUtils = new SingleThreadUtils();
		}
		return mSingleThreadUtils;
	} 
	
	private static ExecutorService singleThreadExecutor = null;
	/**
	 * The Thread is only run as a Runnable on the executor's worker, never started itself, so
	 * submitted tasks run one at a time in submission order.
	 */
	public static ExecutorService execute(Thread thread){
		if(singleThreadExecutor == null){
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		singleThreadExecutor.execute(thread);
		return singleThreadExecutor ;
	}
	
}
