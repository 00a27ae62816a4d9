/*
 * Plays one video in a VideoView with a custom, auto-hiding controller. The video path comes from
 * a server lookup by event id on an AsyncTask, or from the "url" intent extra, and both routes end
 * in playContent, which wires the player callbacks, sizes the layout and binds the controller. A
 * Handler runs two messages: SHOW_PROGRESS refreshes both seek bars and time labels about once a
 * second while playing, and FADE_OUT hides the controls after a timeout. The shared flags
 * isEnlarge, mShowing, mDragging and isKeyUp decide which control panel is visible and whether
 * hiding is allowed, and completion or any player error closes the activity.
 */
package com.zaltefen.mimo.AISSport.phone;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;

import java.net.URLEncoder;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONObject;

public class MP4PlayerPhone extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
	
	private final String TAG=MP4PlayerPhone.class.getSimpleName();
	private VideoView mVideoView;
	private TextView mCurrentTime, upCurrentTime;
	private TextView mEndTime, upEndTime;
	private ImageButton mPauseButton,bottomPauseButton,screenOffButton;
	private ImageButton mFfwdButton;
	private ImageButton mRewButton;
	private ImageButton btnClose;
	private ImageButton btnEnlarge;
	private Button btnDone;
	private LinearLayout upLayout,bottomLayout;//controller in the Top of application
	private LinearLayout medioControllerLayout;
	private RelativeLayout videoViewLayout;// layout of videoView
	private SeekBar mProgress, upProgressBar,voiceProgressBar;
	private String mLocalPath;// video's url
	/**
	 * True while the user drags either seek bar; the SHOW_PROGRESS loop stops rescheduling itself
	 * while it is set, so it does not fight the drag.
	 */
	private boolean mDragging;
	/**
	 * Set once playback has been started; onPause clears it only if the video was playing, so
	 * onResume restarts only a video that was running.
	 */
	private boolean isStarted;// mark whether paly video from start.
	private final static int SHOW_PROGRESS=2;
	private final static int FADE_OUT=1;
	/**
	 * Milliseconds the controls stay visible before FADE_OUT is delivered.
	 */
	private static final int  sDefaultTimeout=3000;
	private Handler mHandler;
	private StringBuilder mFormatBuilder;
	/**
	 * Writes into mFormatBuilder, which stringForTime empties before each use; both are created in
	 * initControllerView, so stringForTime must only run after it.
	 */
	private Formatter mFormatter;	
	/**
	 * Last layout params applied to videoViewLayout, replaced on each resize.
	 */
	RelativeLayout.LayoutParams lp=null;
	/**
	 * True after the enlarge button and false after the screen-off button; chooses the top and
	 * bottom bars instead of medioControllerLayout.
	 */
	private boolean isEnlarge=false;
	private boolean mShowing=true;
	/**
	 * False between a finger going down and up on the video, and hide() refuses to hide while it
	 * is false.
	 */
	private boolean isKeyUp=true;
	private AudioManager audioManager;
	private String videoId=null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		/**Get the size of the screen*/
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Keeps the video 40 px narrower than the display, the same inset used by playContent and
		// the screen-off button.
		lp=new RelativeLayout.LayoutParams(metrics.widthPixels-40,metrics.heightPixels);
		videoViewLayout.setLayoutParams(lp);
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_phone);
        String isLandScape=getIntent().getStringExtra("isLandScape");//get mode the MP4 played in.
        videoId=getIntent().getStringExtra("videoId");
        // Only the value "Y", in any case, forces landscape; any other or missing value leaves
        // orientation as it is.
        if("Y".equalsIgnoreCase(isLandScape)){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// play the video in landscape
        }
        
        String eventId=getIntent().getStringExtra("eventId");
        mVideoView=(VideoView) findViewById(R.id.videoview);
        mPauseButton=(ImageButton) findViewById(R.id.pause);
        mFfwdButton=(ImageButton) findViewById(R.id.ffwd);
        mRewButton=(ImageButton) findViewById(R.id.rew);
        bottomPauseButton=(ImageButton) findViewById(R.id.bottompause);
        screenOffButton=(ImageButton) findViewById(R.id.screen_off);
        btnEnlarge=(ImageButton) findViewById(R.id.enlarge);
        btnDone=(Button) findViewById(R.id.done);
        mProgress=(SeekBar) findViewById(R.id.mediacontroller_progress);
        upProgressBar=(SeekBar) findViewById(R.id.up_mediacontroller_progress);
        mCurrentTime=(TextView) findViewById(R.id.time_current);
        mEndTime=(TextView) findViewById(R.id.time);
        upEndTime=(TextView) findViewById(R.id.up_time);
        upCurrentTime=(TextView) findViewById(R.id.up_time_current);
        upLayout=(LinearLayout) findViewById(R.id.up_layout);
        bottomLayout=(LinearLayout) findViewById(R.id.bottom_layout);
        videoViewLayout=(RelativeLayout) findViewById(R.id.video_layout);
        medioControllerLayout=(LinearLayout) findViewById(R.id.medioController);
        voiceProgressBar=(SeekBar) findViewById(R.id.voice_mediacontroller_progress);
        audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar's range is the music stream's own index range, so its progress can be
        // passed to setStreamVolume unchanged.
        voiceProgressBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        voiceProgressBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        isStarted=false;
        
        // Dismissed either when the event lookup returns or when the player reports it is
        // prepared.
        CommonUtils.showProgressDialog(this, null);
        if(videoId!=null){
        	CommonUtils.doLogActivityTask(this, "NewClip", "Play", videoId);
        }   	
        // A null or empty event id falls back to the video path passed in the intent.
        if(eventId!=null&&!"".equalsIgnoreCase(eventId))
        {
        	getEventDetailInfo(eventId);
        }    	
        else
        {
        	getPassInPara();
        }
        //handle msg response--when hide the controller needed to handle at the same time in order to reset the play mode of video
        mHandler=new Handler(){
			@Override
				public void handleMessage(Message msg) {
					int pos;
					switch(msg.what){
						case FADE_OUT:
							hide();
							break;
						case SHOW_PROGRESS:
							pos=setProgress();
							if(mVideoView!=null){
									if(!mDragging&& mShowing&&mVideoView!=null&&mVideoView.isPlaying()){
									msg=obtainMessage(SHOW_PROGRESS);
									// Aligns the next tick to the next whole second of playback,
									// e.g. position 3250 ms gives a delay of 750 ms.
									sendMessageDelayed(msg, 1000-(pos%1000));
								}
							}
							break;
						default:
							break;
					}
				}
			};
    }

	
	/**Get the detail info of the event*/
	private void getEventDetailInfo(String eventID) {
		// The event id is appended to the query string as given.
		final String baseURL=Constants.BASE_URL+"AISVerifyServer/GetClipByEventid.aspx?EventID="+eventID;
		 new AsyncTask<Void, Void, String>(){
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				protected String doInBackground(Void... params) {
					String response=null;
					JSONObject para=new JSONObject();	
					try{
						para.put("appId", "AND");
						para.put("appKey", "YOUR_APP_KEY");
						// The POST body is a single form field, JSONtext, holding the URL-encoded
						// JSON object.
						String postString = String.format("JSONtext=%s", URLEncoder.encode(para.toString(), "UTF-8"));
						response=CommonUtils.getConnResponse(baseURL, postString, false, false);
					}catch(Exception e){
						e.printStackTrace();
					}
					return response;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					CommonUtils.cancelProgressDialog();
					// Runs on the UI thread, so the parsed path can start playback directly.
					mLocalPath=HTTPResponseParser.getEventUrl(result);
					playContent();
				}		
			}.execute(null, null, null);
		}
	
    
	/**
	 * Splits milliseconds into h:mm:ss, dropping hours when zero, e.g. 3725000 ms gives "1:02:05"
	 * and 65000 ms gives "01:05".
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours   = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
			: mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

    /**
     * Mirrors playback state onto both seek bars and all four time labels, scaling position to
     * 0..1000, e.g. 30000 of 120000 ms gives 250. Remaining time is shown with a leading "-".
     * Returns the raw position so the handler can align its next tick.
     */
    private int setProgress() {
        if (mVideoView == null) {
            return 0;
        }
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgress.setProgress( (int) pos);
            }
            int percent = mVideoView.getBufferPercentage();
            // Buffer percent 0..100 times 10 fits the same 0..1000 scale as the primary progress.
            mProgress.setSecondaryProgress(percent * 10);
        }
        if(upProgressBar!=null){
        	 if (duration > 0) {
                 // use long to avoid overflow
                 long pos = 1000L * position / duration;
                 upProgressBar.setProgress( (int) pos);
             }
             int percent = mVideoView.getBufferPercentage();
             upProgressBar.setSecondaryProgress(percent * 10);
        }
        if (mEndTime != null)
            mEndTime.setText("-"+stringForTime(duration-position));
        if (mCurrentTime != null)
            mCurrentTime.setText(stringForTime(position));
        if(upEndTime!=null){
			upEndTime.setText("-"+stringForTime(duration-position));
		}
		if(upCurrentTime!=null){
			upCurrentTime.setText(stringForTime(position));
		}
        return position;
    }
	
	/**
	 * Uses the "url" extra as the path; with no extras at all there is nothing to play, so the
	 * activity closes.
	 */
	private void getPassInPara(){
    	Bundle bundle=getIntent().getExtras();
    	if(bundle!=null){
    		mLocalPath=bundle.getString("url");
    		playContent();
    	}else{
    		finish();// no video path passed in, go back
    	}
    }
	
	/**
	 * Creates the time formatter and attaches every control listener; runs from playContent, so it
	 * happens only once a video path is known.
	 */
	private void initControllerView(){
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		if (btnClose != null) {
			btnClose.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}		
		if (mPauseButton != null) {
			mPauseButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doPauseResume();
				}
			});
		}
		if (mRewButton != null) {
			mRewButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mVideoView.canSeekBackward()) {
						int pos = mVideoView.getCurrentPosition();
						// Rewind steps back 5 s and fast-forward steps ahead 15 s, each refreshing
						// the bars and restarting the fade timer.
						pos -= 5000; // milliseconds
						mVideoView.seekTo(pos);
						setProgress();
						show(sDefaultTimeout);
					}
				}
			});
		}
		if (mFfwdButton != null) {
			mFfwdButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mVideoView.canSeekForward()) {
						int pos = mVideoView.getCurrentPosition();
						pos += 15000; // milliseconds
						mVideoView.seekTo(pos);
						setProgress();
						show(sDefaultTimeout);
					}
				}
			});
		}
		if (btnEnlarge != null) {
			btnEnlarge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnDone.setVisibility(View.VISIBLE);
					 DisplayMetrics metrics = new DisplayMetrics();
					 getWindowManager().getDefaultDisplay().getMetrics(metrics);
					 // Enlarged mode uses the full display size with no 40 px inset.
					 lp=new RelativeLayout.LayoutParams(metrics.widthPixels,metrics.heightPixels);
					 isEnlarge=true;
					 medioControllerLayout.setVisibility(View.GONE);
					 upLayout.setVisibility(View.VISIBLE);
					 bottomLayout.setVisibility(View.VISIBLE);
					 videoViewLayout.setLayoutParams(lp);
					 videoViewLayout.setBackgroundDrawable(null);
					 // hide() only hides when the video is playing and no finger is down;
					 // otherwise it re-shows with a fresh timeout.
					 hide();
				}
			});
		}		
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStartTrackingTouch(SeekBar bar) {
						// A one-hour timeout keeps the controls up for the whole drag, and
						// removing SHOW_PROGRESS stops the loop from moving the thumb underneath
						// the user.
						show(3600000);
						mDragging = true;
						mHandler.removeMessages(SHOW_PROGRESS);
					}
					public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
						// Ignores changes made by setProgress so only user drags seek.
						if (!fromuser) {
							return;
						}
						long duration = mVideoView.getDuration();
						// Maps bar progress back to milliseconds, e.g. 500 on a 120000 ms video
						// seeks to 60000.
						long newposition = (duration * progress) / 1000L;
						mVideoView.seekTo( (int) newposition);
						if (mCurrentTime != null){
							mCurrentTime.setText(stringForTime( (int) newposition));
						}
					}
					public void onStopTrackingTouch(SeekBar bar) {
						setProgress();
						mDragging = false;
						show(sDefaultTimeout);
						// Restarts the once-a-second refresh loop that was stopped when the drag
						// began.
						mHandler.sendEmptyMessage(SHOW_PROGRESS);
					}
				});
			}
			// Must match the 0..1000 scale used by setProgress and the seek math above.
			mProgress.setMax(1000);
		}
		if(upProgressBar!=null){
			if(upProgressBar instanceof SeekBar){
				SeekBar seeker = (SeekBar) upProgressBar;
				seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStartTrackingTouch(SeekBar bar) {
						show(3600000);
						mDragging = true;
						mHandler.removeMessages(SHOW_PROGRESS);
					}
					public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
						if (!fromuser) {
							return;
						}
						long duration = mVideoView.getDuration();
						long newposition = (duration * progress) / 1000L;
						mVideoView.seekTo( (int) newposition);
						if (upCurrentTime != null){
							upCurrentTime.setText(stringForTime( (int) newposition));
						}
					}
					public void onStopTrackingTouch(SeekBar bar) {
						mDragging = false;
						setProgress();						
						show(sDefaultTimeout);
						mHandler.sendEmptyMessage(SHOW_PROGRESS);
					}
				});
			}
			upProgressBar.setMax(1000);
		}
		if(btnDone!=null){
			btnDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Consumes every touch on the video; a press shows hidden controls, and the press/release
		// pair toggles isKeyUp for hide().
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if (!mShowing) {
						show(sDefaultTimeout);
					}
					isKeyUp=false;
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					isKeyUp=true;
				}
				return true;
			}
		});
		if(bottomPauseButton!=null){
			bottomPauseButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					doPauseResume();
				}
			});			
			// The volume listener is attached only inside the bottomPauseButton branch.
			if (voiceProgressBar != null) {
				if (voiceProgressBar instanceof SeekBar) {
					SeekBar seekBar = (SeekBar) voiceProgressBar;
					seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}@Override
						public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
							// Progress is used directly as the stream volume; flag 0 shows no
							// system volume UI.
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
						}
					});
				}
			}
		}
		if(screenOffButton!=null){
			screenOffButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Leaves enlarged mode: restores the 40 px inset, brings back
					// medioControllerLayout and restarts the fade timer.
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					lp=new RelativeLayout.LayoutParams(metrics.widthPixels-40,metrics.heightPixels);
					videoViewLayout.setLayoutParams(lp);
					bottomLayout.setVisibility(View.GONE);
					medioControllerLayout.setVisibility(View.VISIBLE);
					isEnlarge=false;
					setProgress();
					show(sDefaultTimeout);
				}
			});
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		// Seeks back to the millisecond position stored under "time" by onSaveInstanceState.
		int sec = outState.getInt("time");
		mVideoView.seekTo(sec);
		super.onRestoreInstanceState(outState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		 int sec = mVideoView.getCurrentPosition();
		 outState.putInt("time", sec);
		 super.onSaveInstanceState(outState);
	}
    
	/**
	 * Toggles play state and swaps both buttons' images. Pausing does not call show, so no new
	 * fade is scheduled, while resuming refreshes progress and starts the fade timer; the panel
	 * shown depends on isEnlarge.
	 */
	private void doPauseResume() {
		if(mVideoView.isPlaying()){
			mVideoView.pause();
			mPauseButton.setImageResource(R.drawable.video_play);
			bottomPauseButton.setImageResource(R.drawable.video_bottom_pause);
			if(!isEnlarge){
				medioControllerLayout.setVisibility(View.VISIBLE);
				upLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}
			mShowing=true;
		}else{
			mVideoView.start();
			setProgress();
			show(sDefaultTimeout);
			mPauseButton.setImageResource(R.drawable.video_pause);
			bottomPauseButton.setImageResource(R.drawable.video_bottom_play);
			if(!isEnlarge){
				medioControllerLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
			}else{
				medioControllerLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
			}
			mShowing=true;
		}
	}
	
	/**
	 * Shows the panel matching isEnlarge, starts the SHOW_PROGRESS loop at once and, for a
	 * non-zero timeout, replaces any pending FADE_OUT so only the latest timeout counts; a timeout
	 * of 0 keeps the controls up with no fade.
	 */
	public void show(int  timeout) {
		if(!isEnlarge){
			medioControllerLayout.setVisibility(View.VISIBLE);
			upLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}else{
			medioControllerLayout.setVisibility(View.GONE);
			upLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
        mShowing = true;
        setProgress();
        if(!isEnlarge){
        	if (mPauseButton != null) {
        		mPauseButton.requestFocus();
        	}
        }else{
        	if (bottomPauseButton != null) {
        		bottomPauseButton.requestFocus();
        	}
        }
        
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
	}
	
	/**
	 * Hides all three panels and stops the refresh loop only while playing with no finger down;
	 * otherwise it re-shows, so while paused the controls stay up and FADE_OUT is rescheduled
	 * every 3 s.
	 */
	public void hide() {
        if (mShowing) {
        	if(mVideoView.isPlaying()&&isKeyUp){
        		 mHandler.removeMessages(SHOW_PROGRESS);
        		 medioControllerLayout.setVisibility(View.GONE);
        		 upLayout.setVisibility(View.GONE);
        		 bottomLayout.setVisibility(View.GONE);
        		 mShowing=false;
        	}else{
        		setProgress();
				 show(sDefaultTimeout);
        	}
        }
    }
	
	/**Play MP4 in the VideoView*/
	private void playContent(){
		// Listeners are set before setVideoPath so the prepared, error and completion callbacks
		// for this path reach this activity.
		if (mVideoView != null) {
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setVideoPath(mLocalPath);
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp=new RelativeLayout.LayoutParams(metrics.widthPixels-40,metrics.heightPixels);
			videoViewLayout.setLayoutParams(lp);
			initControllerView();
		}
	}

	/**Activity is prepared to play video*/
	@Override
	public void onPrepared(MediaPlayer mp) {
		CommonUtils.cancelProgressDialog();
		// onResume may already have called start, and in that case isStarted is true and this
		// start is skipped.
		if(isStarted==false){
			mVideoView.start();
		}
		isStarted=true;
		setProgress();		
		show(sDefaultTimeout);		
	}

	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error handled, and the activity simply closes.
		finish();
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On first resume isStarted is still false, so start is called here before preparation;
		// onPrepared then sees isStarted true.
		if(isStarted==false){
			isStarted=true;
			mVideoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a playing video is marked for restart; a video the user paused stays paused on
		// return.
		if(mVideoView.isPlaying()){
			isStarted=false;
		}
		mVideoView.pause();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();	
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mVideoView != null && mVideoView.isPlaying()) {
			// Playback is stopped only if it was still playing; onPause has normally paused it
			// already.
			mVideoView.stopPlayback();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(videoId!=null){
        	// Pairs with the "Play" log made in onCreate for the same video id.
        	CommonUtils.doLogActivityTask(this, "NewClip", "Stop", videoId);
        }
	}
}
