/*
 * Records one recognition session per instance into two files on external storage: a text log and
 * a raw audio file, both named after the thread id given to the constructor. onSessionBegin opens
 * both files and writes the start line. appendData, onResult and onError then add to them, and
 * onSessionEnd writes the end line and closes both. Every method does nothing while the class-wide
 * enable flag is off, and write failures are only logged, never thrown.
 */
package com.elsavia.msc.business.log;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.elsavia.msc.MSC;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MscLogger {

	/**
	 * Shared by all instances; setmLogginEnable also forwards the flag to MSC.DebugLog.
	 */
	private static boolean  mLogginEnable 	= false;
	private SimpleDateFormat mDataFormat	= null;
	private String TAG  ="SPEECH_MscLogger";
	private RandomAccessFile mLogFile		= null;
	private RandomAccessFile mPcmFile		= null;
	private String mThreadId				="";
	
	public static void setmLogginEnable(boolean enable){
		mLogginEnable=enable;
		MSC.DebugLog(mLogginEnable);
	}
	public  MscLogger(String threadId){
		mThreadId = threadId;
		// Appending the thread id makes each instance's debug lines distinguishable.
		TAG +=mThreadId;
	}
	
	/**
	 * 创建日志文件
	 * @param clientSessionId
	 * @param params
	 */
	public void onSessionBegin(char[] clientSessionId ,String params){
		if(mLogginEnable){

			// Closes files left open by a session that never reached onSessionEnd before opening
			// new ones.
			closeFile();

			String session = "";
			if(null == clientSessionId){
				MscLogging.d(TAG, "onSessionBegin null session.");
			}else{
				session = new String(clientSessionId);
			}

			// 日志、语音文件保存地址
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/msc/"+mThreadId;
			String name = path+".log";
			String nameAudio  = path+".pcm";



			// Files are opened in rw mode without seeking, so each session writes from the start
			// of the file over earlier content.
			try {
				mLogFile = new RandomAccessFile(name,"rw");
			} catch (FileNotFoundException e) {
				MscLogging.d(TAG, "FileNotFoundException "+name);
			}

			try {
				mPcmFile = new RandomAccessFile(nameAudio,"rw");
			} catch (FileNotFoundException e) {
				MscLogging.d(TAG, "FileNotFoundException "+nameAudio);
			}
			
			String info = getDate()+"onSessionBegin thread_id: "+mThreadId+" clientSessionId: "+session+
					" params: "+params+"\n";

			writeData(mLogFile,info.getBytes());
		}
	}
	
	/**写入音频测试**/
	public void appendData(byte[] data) {
		if(mLogginEnable){
			writeData(mPcmFile, data );	
		}
	}
	
	public void onSessionEnd(String sid) {
		if(mLogginEnable){
			// Ids that are null, one character or shorter, or longer than 64 characters are logged
			// as none; a 65-character id becomes none.
			if(sid == null || sid.length()>64 || sid.length()<=1){
				sid = "none";
			}
			
			String info = getDate()+"onSessionEnd sid: "+sid;
			String line = info + "\n";
			writeData(mLogFile, line.getBytes());
			closeFile();
		}
	}

	public void onResult(byte[] result) {
		if(!mLogginEnable || null == result)
			return ;
		// If decoding fails, the result line is still written with an empty string.
		String strResult = "";
		try {
			strResult = new String(result,"utf-8");
		} catch (UnsupportedEncodingException e) {
			MscLogging.d(TAG, "UnsupportedEncodingException");
		}
		String info =  getDate()+"result: " +strResult;
		
		String line = info + "\n";
		writeData(mLogFile, line.getBytes());
	}
	
	public void onError(int errorCode) {
		if(mLogginEnable){
			String info = getDate()+ "error: "+errorCode;
			String line = info + "\n";
			writeData(mLogFile, line.getBytes());
		}
	}
	
	
	private void closeFile(){
		if(null != mLogFile){
			try {
				mLogFile.close();
			} catch (IOException e) {
				MscLogging.d(TAG, "IOException "+mLogFile);
			}
			mLogFile = null;
		}
		if(null != mPcmFile){
			try {
			mPcmFile.close();
			} catch (IOException e) {
				MscLogging.d(TAG, "IOException "+mPcmFile);
			}
			mPcmFile = null;
		}
	}
	
	/**
	 * Skips silently when the file failed to open or data is null, so callers need no checks of
	 * their own.
	 */
	private  void  writeData(RandomAccessFile file, byte[] data){
		if(file!=null && data!=null){
			try {
				file.write(data);
			} catch (IOException e) {
				MscLogging.d(TAG, "IOException "+file);
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getDate(){
		// Created lazily and reused; the trailing space in the pattern separates the time from the
		// message.
		if(null == mDataFormat){
			mDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS ");
		}
		return mDataFormat.format(new Date());
	}
}
