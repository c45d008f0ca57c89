package game;

import app.core.Platform;

import g.m_2;

import app.render.SpriteBatch;

/**
 * Sprite drawn centred on (posX, posY). draw does the moving, flip growth and pulsing, and also
 * draws, so it must run every frame.
 */
public class SpriteActor {
		
		int posX,posY;
		int width, height;
		int targetY, targetX, targetWidth, targetHeight;
		int homeX, homeY;
		int duration;
		int speed;
		float scale, scaleX, scaleY;
		float pulseX, pulseY;
		int hitX, hitY;
		int pulsePeriodX, pulsePeriodY;
		boolean pulseDirX;
		boolean pulseDirY		= true;
		boolean placed 	= false;
		boolean pressed 		= false; //used to tag for press, move hold, release 
		boolean highlighted, moving;
		long pulseStart 		= System.currentTimeMillis();
		long frameTime  		= System.currentTimeMillis();
		long lastMoveTime 		= System.currentTimeMillis(); 
		long frameStart 		= System.currentTimeMillis();
		long flipTime 			= System.currentTimeMillis();
		long lastFlipTime 		= System.currentTimeMillis(); //flip animation
		boolean enabled 		= true; //used to prevent hit detection
		boolean inputEnabled 	= true; //used to prevent input processing
		boolean visible			= true;
		int flipSpeed 			= 0;
		int resizeWidth, resizeHeight;
		
		SpriteBatch renderer;
		m_2 texture;
		SocksGameScreen.Scale resolution;


		public SpriteActor(SpriteBatch batch, m_2 region, SocksGameScreen.Scale scale) {
			renderer = batch;
			this.texture = region;
			resolution = scale;
			// Base size is the region size times the screen scale, truncated to whole pixels.
			width  = (int)(region.getWidth()*scale.scaleX);
			height = (int)(region.getHeight()*scale.scaleY);
			targetWidth=width;
			targetHeight=height;
			}
		
		
		public void start() {
			pulseStart = System.currentTimeMillis();
			highlighted = true;
		}
		
		
		public void draw() {
			
			// An inactive sprite neither animates nor draws, and the grab and release methods
			// reject it too.
			if(!visible) return;
			
			if ((flipSpeed > 0) && !moving){
				System.out.println("flip_speed " + flipSpeed);
				flipTime = System.currentTimeMillis();
				int deltaMS = (int)(flipTime - lastFlipTime);
				int MAXDT = 10; //restrict the delta time
				// A gap over 500 ms, such as after a pause, counts as 15 ms. Steps wait until more
				// than 10 ms have built up, because lastFlipTime resets only when a step runs.
				if (deltaMS > 500) deltaMS = 15;
				if (deltaMS > MAXDT) {
					if (width  < targetWidth)  width  = width + flipSpeed;	
					if (height < targetHeight) height = height + flipSpeed;
					// Once both sides reach their target the size snaps to it and growth stops. A
					// size already at or above the target stops on the first step.
					if ((width >= targetWidth) && (height >= targetHeight)){
						width=targetWidth;
						height=targetHeight;
						flipSpeed = 0;
					}
					lastFlipTime = System.currentTimeMillis();
				}
			}
			

			if (moving && (speed == 0)){
				frameStart = System.currentTimeMillis();
				int deltaMS = (int)(frameStart - lastMoveTime);
				int MAXDT = 10; //restrict the delta time
				if (deltaMS > 500) deltaMS = 15;
				if (deltaMS > MAXDT) {
					// Moves the share of the remaining distance that the elapsed time is of the
					// remaining time. For example, 20 ms of 200 ms left moves a tenth. A duration
					// of zero or less snaps to the target.
					float deltaRatio = (float)deltaMS/(float)duration;
					int dx = (int)(deltaRatio*Math.abs(targetX-posX));
					int dy = (int)(deltaRatio*Math.abs(targetY-posY));
					if (targetX > posX) posX = posX + dx; else posX = posX - dx;
					if (targetY > posY) posY = posY + dy; else posY = posY - dy;
					duration -= deltaMS;
					if (duration <= 0) {
						moving = false;
						posX = targetX;
						posY = targetY;
					}
					lastMoveTime = System.currentTimeMillis();
				}

			} else	{
				if (moving && (speed > 0)){
					frameStart = System.currentTimeMillis();
					int deltaMS = (int)(frameStart - lastMoveTime);
					int MAXDT = 10; //restrict the delta time
					if (deltaMS > 500) deltaMS = 20;
					if (deltaMS > MAXDT) {
						// speed is in pixels per second. For example, 20 ms at 300 px/s gives a
						// step of 6 px.
						int delta = (int)((deltaMS/1000f)*speed);
						boolean done_x = false, done_y = false; 
						// Within one step of the target an axis snaps to it instead of
						// overshooting; the move ends only when both axes have snapped.
						if (Math.abs(posX-targetX) > delta) { //x can not go to finish yet
								if (targetX > posX) posX = posX + delta; else posX = posX - delta; 
							} else {
								posX = targetX; //otherwise, stuff the exact value up it! 
								done_x = true;
							}
						if (Math.abs(posY-targetY) > delta) { //y can not go to finish yet
							if (targetY > posY) posY = posY + delta; else posY = posY - delta; 
						} else {
							posY = targetY; //otherwise, stuff the exact value up it!
							done_y = true;
						}
						if (done_x && done_y) { moving = false; }
						// Under a whole pixel the time builds up until a step is due.
						if (delta > 0) lastMoveTime = System.currentTimeMillis();
					}
				}
					
			}
			
			// A sprite that is not highlighted draws at base size here. placed also keeps a
			// highlighted sprite at base size and skips the pulse.
			if (!highlighted || placed) {
				int x = posX-width/2;
				int y = posY-height/2;
				renderer.draw(texture, x, y, width, height);
				}
		
			
			if (highlighted && !placed) {
				frameTime = System.currentTimeMillis();
				int deltaMS = (int)(frameTime - pulseStart);
				int MAXDT = 500; //restrict the delta time
				if (deltaMS > MAXDT) deltaMS = 20;
				if (deltaMS < 15) { //too soon for a pulse step: draw at the current scale
					// scaleX is a fractional size offset. For example, width 100 with scaleX 0.1
					// draws 110 wide, starting 55 left of the centre.
					int x = (int)(posX - (width+(width*scaleX))/2.f);
					int y = (int)(posY - (height+(height*scaleY))/2.f);
					float w = width+(width*scaleX);
					float h = height+(height*scaleY);
					renderer.draw(texture, x, y, w, h);
					return;
					}
				
				// One full swing of twice the amplitude takes one period. For example, amplitude
				// 0.1, period 1000 ms and a 20 ms step give 0.004.
				float dtx = (pulseX*2)*(deltaMS/(float)pulsePeriodX);
				float dty = (pulseY*2)*(deltaMS/(float)pulsePeriodY);
				if (dtx < 0) dtx = 0;
				if (dty < 0) dty = 0;
				if (pulseDirY) {
					if ((height+height*scaleY) > (height-height*pulseY)) scaleY -= dty; 
					else                                                 pulseDirY = false;
					} 
					else {
					if ((height+height*scaleY) < (height+height*pulseY)) scaleY += dty; else pulseDirY = true; 
					}
				if (pulseDirX) {
					if ((width+width*scaleX) > (width-width*pulseX)) scaleX -= dtx; 
					else                                                 pulseDirX = false;
					} 
					else {
					if ((width+width*scaleX) < (width+width*pulseX)) scaleX += dtx; else pulseDirX = true; 
					} 
				// Only the upper bound is clamped, so a shrinking scale can pass -pulse by one
				// step before it turns.
				if (pulseX < scaleX) scaleX = pulseX; //users's limits
				if (pulseY < scaleY) scaleY = pulseY;
				int x = (int)(posX - (width+(width*scaleX))/2.f);
				int y = (int)(posY - (height+(height*scaleY))/2.f);
				// abs keeps the drawn size non-negative if the scale drops below -1.
				int w = (int)Math.abs(width+(width*scaleX));
				int h = (int)Math.abs(height+(height*scaleY));
				renderer.draw(texture, x, y, w, h);
				// Resetting here makes the next deltaMS the time since this step.
				pulseStart = System.currentTimeMillis();
			}
		}


		///////////////////////////////////////////////////////////////// basic functions on object 


		//set current possition and scale
		public void place(int x,int y, float scale){
			this.scale=scale;
			// Takes unscaled coordinates for the centre. The scale multiplies the region size on
			// top of the screen scale.
			posX=(int)(x*resolution.scaleX);
			posY=(int)(y*resolution.scaleY);
			width=(int)(texture.getWidth()*this.scale*resolution.scaleX);
			height=(int)(texture.getHeight()*this.scale*resolution.scaleY);
		}
	
		/**
		 * Each call starts its own thread, which clears visible after the delay.
		 */
		public void fadeOut(int duration_ms) {
			DelayTimer timer = new DelayTimer(duration_ms);    	
			timer.start(); //runs thread in background
		}
		
		
		///////////////////////////////////////////////////////////////// logic to allow pressing detect of sprites

		//this code allow the object to determine if it has been pressed on the screen
		
		public boolean isHit (int mouseX, int mouseY){
			if (!enabled) return false; //don't grab up if hit detect is disabled 
			if (!inputEnabled) return false; //don't grab up if input is disabled 
			if (!visible) return false; 
			hitX = posX-width/2; //ll the centre
			hitY = posY-height/2;
			if (highlighted) {
				hitX = (int)(posX - (width+(width*scaleX))/2.f);
				hitY = (int)(posY - (height+(height*scaleY))/2.f);
				}
			// Turns top-down input into bottom-up drawing space. For example, height 480 and
			// mouseY 100 give 380.
			mouseY = Math.abs(mouseY-Platform.graphics.getHeight()); //from top down to bottom up
			// The comparisons are strict, so a point on the edge does not count.
			if (mouseX > hitX && mouseX < (hitX + width))
			if (mouseY > hitY && mouseY < (hitY + height)) {
				if (pressed) return true;
			}
			return false;
		}
		
		public boolean startDrag (int mouseX, int mouseY){
			if (!enabled) return false; //don't grab up if hit detect is disabled 
			if (!inputEnabled) return false; //don't grab up if input is disabled
			if (!visible) return false;
			hitX = posX-width/2; //ll the centre
			hitY = posY-height/2;
			if (highlighted) {
				hitX = (int)(posX - (width+(width*scaleX))/2.f);
				hitY = (int)(posY - (height+(height*scaleY))/2.f);
				}
			mouseY = Math.abs(mouseY-Platform.graphics.getHeight()); //from top down to bottom up
			if (mouseX > hitX && mouseX < (hitX + width))
			if (mouseY > hitY && mouseY < (hitY + height)) {
				pressed = true;
				homeX = posX;
				homeY = posY;
				return true;
			}
			// A miss clears any earlier press.
			pressed = false; //not pressed now since we missed 
			return false;
		}
		
		/**
		 * Only a hit clears pressed; a release outside leaves it set.
		 */
		public boolean contains (int mouseX, int mouseY){
			if (!enabled) return false; //don't grab up if hit detect is disabled 
			if (!inputEnabled) return false; //don't grab up if input is disabled
			if (!visible) return false;
			hitX = posX-width/2; //ll the centre
			hitY = posY-height/2;
			if (highlighted) {
				hitX = (int)(posX - (width+(width*scaleX))/2.f);
				hitY = (int)(posY - (height+(height*scaleY))/2.f);
				}
			mouseY = Math.abs(mouseY-Platform.graphics.getHeight()); //from top down to bottom up
			if (mouseX > hitX && mouseX < (hitX + width))
			if (mouseY > hitY && mouseY < (hitY + height)) {
				pressed = false;
				return true;
			}
			return false;
		}
	
	
		///////////////////////////////////////////////////////////////// modes of operation: transition etc

		//set pulse amplitude and period for each axis
		public void pulse(float x,float y, int durationX_ms, int durationY_ms){
			pulseX = x;
			// Scales start at the amplitude, which is the largest pulse size.
			scaleX = x;
			pulseY = y;
			scaleY = y;
			pulsePeriodX = durationX_ms;
			pulsePeriodY = durationY_ms;
		}
		
		public void returnTo(int x,int y, int speed){
			resizeWidth = x;
			resizeHeight = y;
			// Sets the current size; the flip then grows it back toward the target size set in the
			// constructor.
			width = x;
			height = y;
			flipSpeed = speed;
		}
		
		public void moveAtSpeed(int x,int y, int speed){
			targetX = x;
			targetY = y;
			// A speed above zero selects the speed-based move in draw.
			duration = 0;
			lastMoveTime = System.currentTimeMillis();
			moving = true;
			this.speed = speed;
		}
		
		public void glideTo(int x,int y, int duration_ms){
			targetX = x;
			targetY = y;
			duration = duration_ms;
			lastMoveTime = System.currentTimeMillis();
			// Speed 0 selects the timed move, which must reach the target within duration_ms.
			speed = 0;
			moving = true;
		}  
		
		class DelayTimer extends Thread {
		    long delay = 0;  //ms after which to expire
		    DelayTimer(int delay_ms) {
		    	long end = System.currentTimeMillis() + delay_ms;
		    	// Holds an absolute deadline in ms, for example now plus 2000, not a length of
		    	// time.
		    	delay = end;
		    	}
		    
		    @Override
		    public void run() {
		    	while(System.currentTimeMillis() < delay);
		    	visible = false;
		    	}
		}
	}
