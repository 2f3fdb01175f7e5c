/*
 * Runs one round of a dot-swallowing game on an AndEngine scene. The player drags a dot, and a
 * timer spawns a new dot every 500 ms that flies across the screen through its centre. On every
 * frame the update handler measures each flying dot against the player's dot. A smaller dot is
 * swallowed, which grows the player's dot and adds one to count. Meeting a dot that is not smaller
 * ends the round: count is checked against the stored best "currentLevel" to choose success or
 * failure, and after 0.5 s the scene is cleaned up and replaced. The UI thread, the
 * java.util.Timer thread and the engine update thread share state through startUpdating,
 * gameFailed, gamePassed and allArray.
 */
package com.ci.generaladaptiveapps;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GameScene extends Scene implements IOnSceneTouchListener{


	
	/**
	 * Only the teardown runnables touch this, and they skip it while it is null.
	 */
	Sprite circleBackground;
	
	/**
	 * Master switch for the per-frame collision pass, touch dragging and dot spawning; set true at
	 * the end of initialLevelSetup and false when the player's dot meets a larger one.
	 */
	boolean startUpdating = false;
	boolean canTap = false;
	/**
	 * gamePassed and gameFailed mark the end of the round; either one stops the update pass and
	 * touch moves from acting.
	 */
	boolean gamePassed = false;
	boolean gameFailed = false;
	boolean touchingDown = false;
	float angle=0;
	boolean addItIn = false;

	private IMenuItem countDownButton;
	private Timer createDotTimer;
	private Timer countdownTimer;
	private BuildableBitmapTextureAtlas spriteTexture;
	private ITextureRegion spriteImageTReg;
	private CustomSpriteFM theDot;
	private ArrayList<CustomSpriteFM> arrayToCirculate = new  ArrayList<CustomSpriteFM>();
	private ArrayList<CustomSpriteFM> arrayCirculating = new  ArrayList<CustomSpriteFM>();
	/**
	 * Holds every live flying dot. shootDot adds to it, onUpdate removes swallowed and finished
	 * dots, and cleanUpStuff clears it and then sets it to null.
	 */
	private ArrayList<CustomSpriteFM> allArray = new  ArrayList<CustomSpriteFM>();
	private ArrayList<CustomSpriteFM> arrayCirculatingOverlap = new ArrayList<CustomSpriteFM>();
	private ArrayList<Line> lineArray = new ArrayList<Line>();
	private Date sinceTap;
	
	/**
	 * Scale of the player's dot. It starts at 0.175, grows 0.25% per swallowed dot, and picks the
	 * size range of newly spawned dots.
	 */
	private float  dotScale=0f;
	/**
	 * Number of dots swallowed this round; it is the score compared with and stored as
	 * currentLevel, and higher values shorten flight times.
	 */
	private int count=0;
	 BaseActivity activity;
	 
	 private Display display;
	 private Point size;
	 
	 /**
	  * Camera size in scene units; perceY is 0.3 by default and 0.2 when the height is 320 or
	  * less.
	  */
	 float width,height,perceY;
	 
	 
	 /**
	  * Suffix added to "black_circle" when loading the dot image, so it must be chosen before
	  * initialLevelSetup runs.
	  */
	 private String imageExt;

	
	
	public GameScene() {
		super();
		this.setBackground(new Background(0.97541f,0.967213f, 0.913934f));
		
		activity = BaseActivity.getSharedInstance();
        setOnSceneTouchListener(this);
		
		// Analytics runs on the UI thread, and any exception from send is dropped so that
		// reporting cannot stop the scene.
		activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {

		
        final GoogleAnalytics tracker = GoogleAnalytics.getInstance(activity.getApplicationContext());

        if (tracker != null) {    	

        	final Tracker t = tracker.newTracker("UA-00000000-0");
        	t.setScreenName("ciGameDroid");

            if (t != null) {
                try {
                    t.send(new HitBuilders.AppViewBuilder()
                	    .build());            
                } catch (Exception e) {}
            }
          }
		
	   }});
        
        display = activity.getWindowManager().getDefaultDisplay();
	    size = new Point();
	   
	    
	        display.getSize(size);
	    
	    count=0;
	    
	    DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int dpi = metrics.densityDpi;



	    
		this.width = activity.CAMERA_WIDTH;
		this.height = activity.CAMERA_HEIGHT;
		this.perceY = 0.3f;
		if(height<=320){
			this.perceY = 0.2f;
		}else if(height>=1184){
			this.perceY = 0.3f;
		}
		this.dotScale = 0.175f;
		
		
		// The masked screenLayout picks a size bucket; a LARGE screen gives "_large.png", and an
		// undefined bucket falls back to "_normal.png".
		if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
			imageExt = "_small.png";
		}else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
			imageExt = "_normal.png";
		}else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
			imageExt = "_large.png";
		}else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			imageExt = "_extralarge.png";
		}else{
			imageExt = "_normal.png";
		}
		
		

		// screen density overrides the choice made from the screen size
		if(dpi==DisplayMetrics.DENSITY_LOW){
			imageExt = "_small.png";

		}else if(dpi==DisplayMetrics.DENSITY_MEDIUM){
			imageExt = "_normal.png";
			
		}else if(dpi==DisplayMetrics.DENSITY_HIGH){
			imageExt = "_large.png";

		}else if(dpi==DisplayMetrics.DENSITY_XHIGH){
			imageExt = "_extralarge.png";

		}else if(dpi>DisplayMetrics.DENSITY_XHIGH){
			// Densities above XHIGH, such as xxhdpi, get "_extraextralarge.png". A density between
			// the named buckets, such as DENSITY_TV (213), matches no equality test and gets
			// "_normal.png".
			imageExt = "_extraextralarge.png";

		}else{
			imageExt = "_normal.png";
		}
		
		
		
		// initialLevelSetup loads the texture with imageExt and sets startUpdating, so it has to
		// follow the suffix choice above.
		initialLevelSetup();
		
		playMusic();


		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The whole pass is skipped until setup finishes and again once either end flag is
				// set.
				if(startUpdating&&!gameFailed&&!gamePassed){
					try{
						if(allArray!=null){
						// Iterating over a copy lets finished dots be removed from allArray inside
						// the loop without a ConcurrentModificationException.
						ArrayList<CustomSpriteFM> allACOPY = new ArrayList<CustomSpriteFM>(allArray);
						for(CustomSpriteFM d : allACOPY){
							if(d.isDone){
								allArray.remove(d);
								d.detachSelf();
							}
						}
						    // Second snapshot, taken after the finished dots are gone, so the
						    // collision scan can also remove swallowed dots from allArray.
						    ArrayList<CustomSpriteFM> allArrayCOPY = new ArrayList<CustomSpriteFM>(allArray); 
								for(CustomSpriteFM t : allArrayCOPY){
									float distance=0;
									// A null entry ends the scan for this frame rather than
									// skipping that single entry.
									if(t==null){
										break;
									}
										// Euclidean distance between the centres, each centre
										// taken as the top-left position plus half the scaled
										// size.
										distance = (float) Math.sqrt(
												(Math.pow((theDot.getX()+(theDot.getWidthScaled()/2))-(t.getX()+(t.getWidthScaled()/2)), 2)
												+
												(Math.pow(((theDot.getY()+(theDot.getHeightScaled()/2))-(t.getY()+(t.getHeightScaled()/2))), 2))));
												
										
										
										
										
										
										
										// touching dots: the bigger one swallows the smaller one
										if(((distance*0.25f)<= (((theDot.getWidthScaled()*theDot.getScaleX())/2.0)+((t.getWidthScaled()*t.getScaleX())/2.0)
													))&&
											(theDot!=t)
											&&!gameFailed&&!gamePassed){
												// Both sprites share one texture region, so this
												// compares their scales. Equal sizes take the else
												// branch and end the round.
												if(theDot.getWidthScaled()>t.getWidthScaled()){
													count+=1;
													playDotSound();
													// Growth compounds: after 100 swallows the scale is
													// 0.175 × 1.0025^100 ≈ 0.225.
													dotScale*=(1.0025f);
													theDot.setScale(dotScale);
													allArray.remove(t);
													detachChild(t);
												}else{
													// Stopping updates and touch first keeps later
													// frames from scoring or ending the round twice.
													startUpdating=false;
													canTap=false;
													if(allArrayCOPY.size()>0){
														for(CustomSpriteFM r: allArrayCOPY){
															// Clearing the modifiers freezes every flying dot
															// where it is.
															r.clearEntityModifiers();
														}
													}
													SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
													SharedPreferences.Editor editor = sharedPreferences.edit();
													// A missing best reads as 0, so the first round
													// passes with any count of 1 or more. With a stored
													// best of 12, a count of 12 fails and 13 passes.
													int currentL = sharedPreferences.getInt("currentLevel", 0);
													// beating the stored best counts as success
													if(count>currentL){
														editor.putInt("currentLevel", count);
														editor.commit();
														if(sharedPreferences.getString("sound", null).equals("ON")){
															activity.stopMusic();
															playSuccessSound();
														}
														gamePassed=true;
														setBackground(new Background(0f,1.045082f,0.196721f));
														// The repeating 0.5 s handler shows the green
														// background for a moment before successGame tears
														// the scene down.
														TimerHandler spriteTimerHandler = new TimerHandler(0.5f, true, new ITimerCallback() 
					        		            {
												@Override
					        					public void onTimePassed(final TimerHandler pTimerHandler) 
					        		            {
					        		            	successGame();
					        		            }
					        		            });		
					        		            registerUpdateHandler(spriteTimerHandler);
													}else{
														if(sharedPreferences.getString("sound", null).equals("ON")){
															activity.stopMusic();
															playFailSound();
														}
														gameFailed=true;
														setBackground(new Background(1.045082f,0f,0.29918f));
														TimerHandler spriteTimerHandler = new TimerHandler(0.5f, true, new ITimerCallback() 
					        		            {
												@Override
					        					public void onTimePassed(final TimerHandler pTimerHandler) 
					        		            {
					        		            	failedGame();
					        		            }
					        		            });	
					        		            registerUpdateHandler(spriteTimerHandler);
													}
													
												}
									}
								}
								// Drops the snapshot's references once the frame's scan is done.
								allArrayCOPY.clear();
					}
						}catch(Exception e){
							// Any exception in the pass is logged and the frame is skipped, for
							// example when cleanUpStuff has nulled allArray.
							Log.d("",""+e);
						}
			}
			}
		});
		
	    // java.util.Timer hands shootDot to the update thread every 500 ms while startUpdating is
	    // true, so allArray and the children only change there.
	    activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Cancelling an older timer first keeps two spawn schedules from running at once.
				if(createDotTimer!=null){
					createDotTimer.cancel();
				}
		        createDotTimer = new Timer();
				// The first run comes at once (delay 0) and then every 500 ms. Ticks made while
				// startUpdating is false do nothing.
				createDotTimer.scheduleAtFixedRate(new TimerTask() {	
		            @Override
		            public void run() {
		            	if(startUpdating){
		            		activity.runOnUpdateThread(new Runnable(){
		            			@Override
		            			public void run() {
		            				shootDot();
		            			}});
		            	}
		            }
		        }, 0, 500); 
			}});
	}
	

	
	@Override
	public boolean onSceneTouchEvent(Scene pScene,TouchEvent pSceneTouchEvent) {
		// Only move events reposition the dot. Every path returns false, so the touch is never
		// reported as consumed.
		if(pSceneTouchEvent.isActionDown()){
			return false;
		}
		if(pSceneTouchEvent.isActionMove()){
			if(startUpdating){
				if(theDot!=null&&!gameFailed&&!gamePassed){
					
					
					
					// keep the dot above the finger
					float perc = height * 0.10f;
					
					
					if(pSceneTouchEvent.getY()<66){
						perc += (66);
					}
					
					
					theDot.setPosition(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()-perc);
					// A clamp on x keeps the y already set.
					if((pSceneTouchEvent.getY()-perc)<0){
						theDot.setPosition(pSceneTouchEvent.getX(), 0);
					}
					if((pSceneTouchEvent.getX())>width){
						theDot.setPosition(width, theDot.getY());
					}
					if((pSceneTouchEvent.getX())<0){
						theDot.setPosition(0, theDot.getY());
					}
				}
			}
			
		}
		return false;
	}
	
	
	/**
	 * Creates one flying dot with random size, opacity, start angle and flight time, attaches it
	 * to the scene and records it in allArray. It must run on the update thread, as the spawn
	 * timer arranges.
	 */
	protected void shootDot() {

		final CustomSpriteFM aBlankDot = new CustomSpriteFM(0, 0, spriteImageTReg, activity.getVertexBufferObjectManager());
		Random ra = new Random();
		int randomScale;
		// Range of randomScale: 1–4 while dotScale < 0.5, widening to 1–7, 1–11 and 1–15 as the
		// player's dot grows, then back to 1–4 from dotScale 5 upward.
		if(dotScale<0.500f){
			randomScale = ra.nextInt(4) + 1;
		}else if(dotScale<1.000f){
			randomScale = ra.nextInt(7) + 1;
		}else if(dotScale<2.000f){
			randomScale = ra.nextInt(11) + 1;
		}else if(dotScale<5.000f){
			randomScale = ra.nextInt(15) + 1;
		}else{
			randomScale = ra.nextInt(4) + 1;
		}
		
		// One of four equally likely opacities, from fully opaque down to 0.65.
		int randOpac = ra.nextInt(4) + 1;
		if(randOpac==1){
			aBlankDot.setAlpha(1f);
		}else if(randOpac==2){
			aBlankDot.setAlpha(0.85f);
		}else if(randOpac==3){
			aBlankDot.setAlpha(0.75f);
		}else if(randOpac==4){
			aBlankDot.setAlpha(0.65f);
		}
		// Scales are multiples of 0.075. Against the starting player scale of 0.175, randomScale 1
		// or 2 (0.075, 0.15) gives a dot that can be swallowed, and 3 or 4 (0.225, 0.3) gives one
		// that ends the round.
		aBlankDot.setScale(0.075f*randomScale);
		aBlankDot.setVisible(true);
		aBlankDot.setZIndex(-100);
		// Scaling about the top-left corner matches the top-left-plus-half-size centre math used
		// in collisions and for centring the player's dot.
		aBlankDot.setScaleCenter(0,0);
		aBlankDot.isBlank = false;
		aBlankDot.isDone = false;

		attachChild(aBlankDot);

		// start off screen at a random angle and fly to the opposite side
		int angleC = new Random().nextInt(359) + 1;
		// Example: angleC 90 gives a start of (w/2 + h, h/2) and an end of (w/2 − h, h/2), a
		// right-to-left pass.
		float x =  (float) ((width/2) + (height * Math.sin(((angleC*(3.14159265)) / 180))));
		float y =  (float) ((height/2)  + (height *-Math.cos(((angleC*(3.14159265)) / 180))));
		float x1 =  (float) ((width/2) + (height * Math.sin((((angleC-180)*(3.14159265)) / 180))));
		float y1 =  (float) ((height/2)  + (height *-Math.cos((((angleC-180)*(3.14159265)) / 180))));
		aBlankDot.setPosition(x, y);


	    

		
		Random randomTimer = new Random();
		int travelSeconds = 0;
		// Flights take 20–34 s while count ≤ 15, 15–24 s while count ≤ 30, and 5–19 s after that.
		if(count<=15){
			travelSeconds = randomTimer.nextInt(15) + 20;
		}else if(count<=30){
			travelSeconds = randomTimer.nextInt(10) + 15;	
		}else{
			travelSeconds = randomTimer.nextInt(15) + 5;	
		}
		
		MoveModifier moveMod = new MoveModifier(travelSeconds, x, x1, y, y1) { 
			@Override
			protected void onModifierStarted(IEntity pItem) {   
				super.onModifierStarted(pItem);
			}
			@Override
			protected void onModifierFinished(IEntity pItem) {   
				super.onModifierFinished(pItem);

				// Only flags the dot; the next update pass removes it from allArray and detaches
				// it.
				aBlankDot.isDone=true;
			}
		};
		aBlankDot.registerEntityModifier(moveMod);	
	    
		try{
	    // If cleanUpStuff has already nulled allArray, the NullPointerException is caught and
	    // logged here.
	    allArray.add(aBlankDot);
		
	    }catch(Exception e){
	    	Log.d("",""+e);
	    }
	}



	protected void initialLevelSetup() {
		
		
	    
		
				// Assets load from "gfx/". On a high-density screen, for example, the file becomes
				// "gfx/black_circle_large.png".
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				this.spriteTexture = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				this.spriteImageTReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.spriteTexture, activity.getAssets(), "black_circle"+imageExt);

				try {
				    // The atlas must be built before it is loaded. A build failure is only logged,
				    // and setup carries on.
				    this.spriteTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1, 1, 1));
				    this.spriteTexture.load();


				} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
					Log.d("",""+e);
				}
				
				
				



		
				theDot = new CustomSpriteFM(0, 0, this.spriteImageTReg, activity.getVertexBufferObjectManager());
				theDot.setScale(dotScale);
				theDot.setVisible(true);
				theDot.setZIndex(-100);
				theDot.setScaleCenter(0,0);

				// Centres the player's dot using its already-scaled size.
				theDot.setPosition((width/2)-(theDot.getWidthScaled()/2), (height/2)-(theDot.getHeightScaled()/2));
				
				attachChild(theDot);
				

				// Turning this on enables the update pass, dragging and spawning together.
				startUpdating = true;
	}
	
	
	/**
	 * Reached from the fail timer: stops timers and clears the lists, then swaps in the fail
	 * scene.
	 */
	protected void failedGame(){
		cleanUpStuff();
		
		removeAllEntitiesAndFailScene();
		
		
	}
	
	
	/**
	 * Writes count to currentLevel again (the update pass already stored it), submits the score
	 * only while the API client is connected and drops any error, then tears down.
	 */
	protected void successGame(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("currentLevel", count);
		editor.commit();
		 if (activity.mGoogleApiClient.isConnected()) {
		try{
		     Games.Leaderboards.submitScore(activity.mGoogleApiClient, "LEADERBOARD_ID", this.count);
		}catch(Exception e){
			
			}
		 }
		cleanUpStuff();
		removeAllEntitiesAndSuccessScene();
	}
	
	
	/**
	 * Runs on the update thread so that detaching and disposing entities and unloading the texture
	 * happen between frames. Any exception while switching scenes is dropped.
	 */
	private void removeAllEntitiesAndSuccessScene() {
		activity.runOnUpdateThread(new Runnable(){

			@Override
			public void run() {
				if(circleBackground!=null){
					try{
					circleBackground.detachSelf();
					circleBackground.dispose();
					}catch(Exception e){
					}
				}
				if(countDownButton!=null){	
					try{
					countDownButton.detachSelf();
					countDownButton.dispose();
					}catch(Exception e){
					}
				}
				// Unloading frees the atlas; the fields are then nulled so this scene no longer
				// holds the texture.
				if(spriteTexture!=null){	
					spriteTexture.unload();
					if(spriteTexture!=null){
						spriteTexture = null;
					}
				}
				if(sinceTap!=null){
					sinceTap = null;
				}
				if(spriteImageTReg!=null){
					spriteImageTReg = null;
				}
				
				try{
				  // The current scene is emptied and disposed before the success scene is set as
				  // the engine's scene.
				  BaseActivity.sm.getCurrScene().detachChildren();
			  	  BaseActivity.sm.getCurrScene().dispose();
				  BaseActivity.sm.setSuccessScene();
				}catch(Exception e){
				}
				
			}});
	}
	
	/**
	 * Runs on the UI thread. Cancelling createDotTimer stops new spawns, and nulling allArray is
	 * covered by the null check in onUpdate and the try around allArray.add in shootDot.
	 */
	protected void cleanUpStuff(){
		
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(arrayToCirculate!=null){
					arrayToCirculate.clear();
					if(arrayToCirculate!=null){
					 arrayToCirculate=null;
					}
				}
				if(createDotTimer!=null){
					createDotTimer.cancel();
				}
				if(arrayCirculating!=null){
					arrayCirculating.clear();
					if(arrayCirculating!=null){
					 arrayCirculating=null;
					}
				}
				if(allArray!=null){
					allArray.clear();
					allArray=null;
				}
				if(arrayCirculatingOverlap!=null){
					arrayCirculatingOverlap.clear();
					if(arrayCirculatingOverlap!=null){
					arrayCirculatingOverlap=null;
					}
				}
				if(lineArray!=null){
					lineArray.clear();
					if(lineArray!=null){
					 lineArray=null;
				}}
				if(countdownTimer!=null){
					countdownTimer.cancel();
				}
			}});
	}
	
	/**
	 * Same teardown as the success path, ending in the fail scene instead; it leaves sinceTap as
	 * it is.
	 */
	private void removeAllEntitiesAndFailScene() {
		activity.runOnUpdateThread(new Runnable(){

			@Override
			public void run() {
				if(circleBackground!=null){
					try{
					circleBackground.detachSelf();
					circleBackground.dispose();
					}catch(Exception e){
					}
				}
				if(countDownButton!=null){	
					try{
					countDownButton.detachSelf();
					countDownButton.dispose();
					}catch(Exception e){
					}
				}
				if(spriteTexture!=null){	
					spriteTexture.unload();
					if(spriteTexture!=null){
						spriteTexture = null;
					}
				}
				if(spriteImageTReg!=null){
					spriteImageTReg = null;
				}
				try{
				  BaseActivity.sm.getCurrScene().detachChildren();
			  	  BaseActivity.sm.getCurrScene().dispose();
				  BaseActivity.sm.setFailScene();
				}catch(Exception e){
				}
				
			}});
	}
	
	/**
	 * Each play helper fires only when the "sound" preference equals "ON".
	 */
	protected void playSuccessSound(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		if(sharedPreferences.getString("sound", null).equals("ON")){
			activity.playSuccessSound();
		}
	}
	
	protected void playFailSound(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		if(sharedPreferences.getString("sound", null).equals("ON")){
			activity.playFailSound();
		}
	}
	
	protected void playDotSound(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		if(sharedPreferences.getString("sound", null).equals("ON")){
			activity.playDotSound();
		}
	} 

	/**
	 * Called once from the constructor, after setup, to start background music.
	 */
	protected void playMusic(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		if(sharedPreferences.getString("sound", null).equals("ON")){
			activity.playMusic();
		}
	} 
}
