/*
 * Models an enemy of one of eight kinds, each with its own size, start position, hit limit and
 * animation, and for some kinds a choice that depends on the slope of the ground under it. The
 * constructor fixes the size and start point from the spawn data. Each frame the canvas calls move
 * to scroll the enemy and draw to paint it from the canvas sprite sheets, using the canvas frame
 * counters and altSprites flag. draw also advances state: when hits reaches the kind's limit it
 * plays a three-frame coin sequence. Kind 3 climbs and falls by itself, checking against points
 * sampled from the canvas bump list.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy {

	//Reference to game canvas
	public GameCanvas game;
	
	//ENEMY ATTRIBUTES
	
	//position and dimensions
	public int x, subX, circleX1, circleX2;
	/**
	 * subX and subY place the separate part that kind 5 draws. The circle fields hold the two dots
	 * that kind 7 draws and moves each frame.
	 */
	public int y, subY, circleY1, circleY2;
	
	public int width, height;
	public int partWidth, partHeight;
	public byte circleSize1, circleSize2;
	
	//ID type and the slope of the ground it was placed on
	public int type; 
	/**
	 * draw compares this with a limit per kind: 2 for kinds 1 to 3, 4 for kinds 4 and 6, and 5 for
	 * kinds 5, 7 and 8.
	 */
	public byte hits;
	/**
	 * Step of the coin sequence, shared by dying and drawSub. It runs 0 to 2 and goes back to 0
	 * after the third frame.
	 */
	public byte frame;
	/**
	 * The constructor and draw choose a start position and sprite set from this. For example,
	 * kinds 6 and 8 count anything above 2 as steep.
	 */
	public int groundSlope;
	
	//type 1, sheet 1
	
	public int[] frameOffsetX = {0, 23, 47};
	public int[] frameOffsetY = {0, 0, 0};
	public int[] frameWidths = {23, 24, 24};
	public int[] frameHeights = {29, 29, 29};
	
	/**
	 * Kind 1 uses these frames in place of frameOffsetX/Y when it stands on ground steeper than
	 * 10.
	 */
	public int[] altOffsetX = {72, 93, 1};
	public int[] altOffsetY = {0, 0, 32};
	
	//type 2, sheet 1
	
	public int[] type2OffsetX = {21, 60, 39, 0};
	public int[] type2OffsetY = {32, 32, 64, 64};
	
	//type 3, sheet 1
	
	public int[] type3OffsetX = {79, 1, 32};
	public int[] type3OffsetY = {65, 94, 94};
	
	//type 4, sheet 2
	
	public int[] type4OffsetX = {0, 30, 58};
	
	//type 6, sheets 2 and 3
	
	public int[] type6OffsetX = {0, 45, 0};
	public int[] type6OffsetY = {29, 29, 54};
	public int[] type6Widths = {39, 43, 45};
		
	/**
	 * Kind 6 uses the Right tables on sheet 3 for slopes above 2, the Left tables on sheet 2 for
	 * slopes below -2, and the plain tables on sheet 2 otherwise.
	 */
	public int[] type6RightX = {0, 43, 0};
	public int[] type6RightY = {0, 0, 27};
	
	public int[] type6LeftX = {45, 0, 43};
	public int[] type6LeftY = {54, 81, 81};
	
	//death animation frames, sprite sheet
	
	public int[] coinOffsetX = {5, 37, 69, 0};
	public int[] coinOffsetY = {0, 0, 0, 32};
	
	//booleans
	
	public boolean descending;
	
	public boolean alive;
	public boolean flip;
	
	public boolean dying;
	public boolean drawSub;
	public boolean hitPlayer;
	
	/**
	 * Latch that keeps the switch into a death sequence to a single time, even though draw keeps
	 * reaching that branch on later frames.
	 */
	public boolean deathPending;
	/**
	 * Cleared on the first move call where x is left of the screen's right edge. At that point
	 * hitBonus goes up once for this enemy.
	 */
	public boolean notPassed;
	public boolean partHidden;
	
	// Set once GameCanvas has credited this enemy's points.
	public boolean scored;
	
	//slope calculation
	
	public int[] pathX = new int[17];
	public int[] pathY = new int[17];
	public int slope;
	
	/**
	 * computePath overwrites these on every loop pass. Afterwards they hold the last pair scanned,
	 * which is not always the pair that matched.
	 */
	public Bump segStart;
	public Bump segEnd;
	
	//effect if applicable
	
	public Spark effect;

	//////////////////////////////
	//	Enemy constructor	//////
	////////////////////////////
	
	public Enemy(GameCanvas canvas, int centerX, int groundLevel, int segmentSlope, int kind, boolean alternate)
	{
		//set reference to game canvas
		this.game = canvas;
		
		//set the ID type and ground slope 
		type = kind;
		groundSlope = segmentSlope;
		
		hits = 0;
		frame = 0;
		
		alive = true;
		// Starts true so that the first draw after the hit limit triggers the death state change.
		deathPending = true;
		notPassed = true;
		hitPlayer = false;
		
		// Kinds 5 and 7 toggle this on each draw to alternate between two frames.
		flip = true;
		dying = false;
		drawSub = false;
		
		//determine the exact starting position to draw enemy type		
		if(type == 1)
		{
			width = 21;
			height = 28;
			
			if(groundSlope > 10)
			{
				// A worked example for width 21: steep ground gives x = centerX + 2 + 1, and
				// flatter ground gives x = centerX - 10 + 1.
				x = centerX + width/8 + 1;
				y = groundLevel - height + 5;
			}
			else
			{
				x = centerX - width/2 + 1;
				y = groundLevel - height + 3;
			}
		}
		else if(type == 2)
		{
			width = 39;
			height = 25;
			
			x = centerX - width/2 + 1;
			
			// Kind 2 ignores the ground and uses one of two fixed heights.
			if(alternate)
				y = 55;
			else
				y = 25;
		}
		else if(type == 3)
		{
			// Kind 3 starts at y = 70 heading down. draw then moves it 7 pixels per frame between
			// the ground and y = 25.
			descending = true;

			width = 28;
			height = 28;
			
			x = centerX - width/2 + 1;			
			y = 70;
		}
		else if(type == 4)
		{
			width = 28;
			height = 28;
			
			// A slope of -1..1 is centred. A slope of -2, or anything above 1, takes the
			// shifted position. Below -2 it is centred again.
			if(segmentSlope >= -1 && segmentSlope <=1)
			{
				x = centerX - width/2 + 1;
				y = groundLevel - height + 3;
			}
			else if(segmentSlope >= -2)
			{
				x = centerX + width/8 - 2;
				y = groundLevel - height + 6;
			}
			else
			{
				x = centerX - width/2 + 1;
				y = groundLevel - height + 3;
			}			
		}
		else if(type == 5)
		{
			// Set only to false in the code shown here. When it is true, draw starts the part's
			// coin sequence at subX, subY.
			partHidden = false;
			
			width = 32;
			height = 19;
			
			partWidth = 24;
			partHeight = 24;
			
			x = centerX - width/2 + 1;			
			y = 25;
		}
		else if(type == 6)
		{
			width = 45;
			height = 25;
			
			if(groundSlope > 2)
			{
				x = centerX + width/8 - 2;
				y = groundLevel - height + 7;
			}
			else
			{
				x = centerX - width/2 + 1;
				y = groundLevel - height + 3;
			}
		}
		else if(type == 7)
		{
			// circle sizes
			circleSize1 = 8;
			circleSize2 = 6;
				
			width = 50;
			height = 28;
			
			x = centerX - width/2 + 1;			
			y = 25;
		}
		else if(type == 8)
		{
			circleSize1 = 8;
			width = 19;
			height = 28;
			
			if(groundSlope > 2)
			{
				x = centerX + width/8;
				y = groundLevel - height + 3;
			}
			else
			{
				x = centerX - width/2 + 1;
				y = groundLevel - height + 3;
			}
			
			// Only kind 8 creates a Spark, and its draw branch reads effect without a null check.
			effect = new Spark(this, game);	
		}
	}
	
	
	
	////////////////////////////
	//	Move the enemy	//////
	//////////////////////////
		
	public final void move(int scrollSpeed) 
	{
		// Checked before scrolling, so an enemy spawned already left of the right edge is counted
		// on its first move.
		if(x < game.screenWidth && notPassed)
		{
			notPassed = false;
			game.hitBonus++;
		}
		x -= scrollSpeed;
		
		// Removal waits until the right edge is more than 75 pixels off screen. The collection
		// shrinks while the enemy is still inside move.
		if(x + width < -75)
		{
			game.enemies.removeElement(this);
			System.gc();
		}		
	}
	
	
	
	////////////////////////////
	//	Draw the enemy	//////
	//////////////////////////
	
	public final void draw(Graphics g)
	{
		// Any exception while drawing is printed and swallowed, so it skips the rest of this
		// enemy's drawing and does not reach the caller.
		try
		{
			if(type == 1)
			{
				if(hits < 2)	
				{
					// On steep ground kind 1 uses a fixed 20x32 clip with the alt offset tables.
					// Otherwise the clip size follows the frame's own width and height.
					if(groundSlope > 10)
					{
						g.setClip(x, y - 3, 20, 32);
						
						// The clip limits the whole sheet to the one frame at x, y.
						if(game.altSprites)
							g.drawImage(game.altEnemySheet1, x - altOffsetX[game.frameB] , y - altOffsetY[game.frameB] - 3 , Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet1, x - altOffsetX[game.frameB] , y - altOffsetY[game.frameB] - 3 , Graphics.TOP | Graphics.LEFT);
						
						// Every branch puts the clip back to the full screen, so later drawing by
						// other objects is not cut to this sprite's rectangle.
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
					else
					{
						g.setClip(x, y - 3, frameWidths[game.frameB], frameHeights[game.frameB]);
						
						if(game.altSprites)
							g.drawImage(game.altEnemySheet1, x - frameOffsetX[game.frameB] , y - frameOffsetY[game.frameB] - 3 , Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet1, x - frameOffsetX[game.frameB] , y - frameOffsetY[game.frameB] - 3 , Graphics.TOP | Graphics.LEFT);
						
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
				}
				else
				{			
					// alive drops and the coin sequence starts, while deathPending keeps this from
					// re-running on later frames.
					if(deathPending)
					{
						deathPending = false;
						dying = true;
						alive = false;
					}								
				}
			}
			else if(type == 2)
			{
				if(hits < 2)	
				{
					g.setClip(x, y - 3, 39, 26);
					
					if(game.altSprites)
						g.drawImage(game.altEnemySheet1, x - type2OffsetX[game.frameA] , y - type2OffsetY[game.frameA] - 3 , Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(game.enemySheet1, x - type2OffsetX[game.frameA] , y - type2OffsetY[game.frameA] - 3 , Graphics.TOP | Graphics.LEFT);
					
					g.setClip(0, 0, game.screenWidth, game.screenHeight);
				}
				else
				{
					if(deathPending)
					{
						deathPending = false;
						dying = true;
						alive = false;
					}					
				}						
			}
			else if(type == 3)
			{
				if(hits < 2)
				{									
					// The path is rebuilt on every frame, because scrolling moves both the enemy
					// and the bumps.
					computePath();
					
					if(descending)
					{
						// Tests a position 9 pixels lower than now. On contact collidesWithLine
						// has already snapped y onto the ground, and the enemy turns to climb
						// instead of moving another 7 pixels.
						if(!collidesWithLine(y + 9, pathX, pathY, slope))
							y += 7;
						else
							descending = false;
							
						g.setClip(x, y , 30, 28);
						if(game.altSprites)
							g.drawImage(game.altEnemySheet1, x - type3OffsetX[game.frameB], y - type3OffsetY[game.frameB] , Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet1, x - type3OffsetX[game.frameB], y - type3OffsetY[game.frameB] , Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, game.screenWidth, game.screenHeight);	
					}
					else if(!descending)
					{						
						// Rises 7 pixels per frame while above the y = 25 ceiling. From y = 74 it
						// passes 67, 60 and onward down to 25 or just below, then descends again.
						if(y > 25)
							y -= 7;
						else
							descending = true;
						
						// The climbing frame is a single fixed cell on the sheet, not animated by
						// frameB.
						g.setClip(x, y , 31, 28);
						if(game.altSprites)
							g.drawImage(game.altEnemySheet1, x - 62, y - 94 , Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet1, x - 62, y - 94 , Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, game.screenWidth, game.screenHeight);	
					}										
				}
				else
				{			
					if(deathPending)
					{
						deathPending = false;
						dying = true;
						alive = false;
					}								
				}
			}
			else  if(type == 4)	
			{
				if(hits < 4)		
				{
					g.setClip(x, y - 1, 28, 29);
					
					if(game.altSprites)
						g.drawImage(game.altEnemySheet2, x - type4OffsetX[game.frameB], y - 1, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(game.enemySheet2, x - type4OffsetX[game.frameB], y - 1, Graphics.TOP | Graphics.LEFT);
					
					g.setClip(0, 0, game.screenWidth, game.screenHeight);
				}
				else
				{			
					if(deathPending)
					{
						deathPending = false;
						dying = true;
						alive = false;
					}								
				}
			}
			else if(type == 5)
			{
				if(hits < 5)
				{														
					// The frame switches on every draw call, so the animation runs at the draw
					// rate, not at the canvas frame counters.
					if(flip)	
					{
						flip = false;
						g.setClip(x, y, 32, 19);
						
						if(game.altSprites)
							g.drawImage(game.altEnemySheet3, x - 0 , y - 83, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet3, x - 0 , y - 83, Graphics.TOP | Graphics.LEFT);
								
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
					else
					{
						flip = true;
						g.setClip(x, y, 32, 19);
					
						if(game.altSprites)
							g.drawImage(game.altEnemySheet3, x - 32 , y - 83, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet3, x - 32 , y - 83, Graphics.TOP | Graphics.LEFT);
							
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
										
					// While x > 65 the part rides 2 pixels right of and 13 below the body. Once x
					// is 65 or less, it keeps following x but drops 5 pixels per draw from its
					// last subY.
					if(x > 65)
					{
						subX = x + 2;
						subY = y + 13;	
					}
					else
					{
						subX = x + 2;
						subY = subY + 5;
					}
															
					if(!partHidden)	
					{
						g.setClip(subX, subY, 24, 24);

						if(game.altSprites)
							g.drawImage(game.altEnemySheet3, subX - 43, subY - 27, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet3, subX - 43, subY - 27, Graphics.TOP | Graphics.LEFT);

						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
					else
					{
						// The body keeps drawing, but dying stays false, so only the part plays
						// the coin sequence, through drawSub.
						if(deathPending)
						{
							deathPending = false;
							dying = false;
							
							drawSub = true;
							alive = false;
						}
					}					
				}
				else
				{			
					if(deathPending)
					{
						deathPending = false;
						dying = true;
						alive = false;
					}								
				}
			}
			else if(type == 6)
			{	
				if(hits < 4)
				{						
					if(groundSlope > 2)
					{
						g.setClip(x, y - 3, 43, 27);
						if(game.altSprites)
							g.drawImage(game.altEnemySheet3, x - type6RightX[game.frameB], y - type6RightY[game.frameB] - 3, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet3, x - type6RightX[game.frameB], y - type6RightY[game.frameB] - 3, Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
					else if(groundSlope < -2)
					{
						g.setClip(x, y - 3, 43, 27);
						
						if(game.altSprites)
							g.drawImage(game.altEnemySheet2, x - type6LeftX[game.frameB], y - type6LeftY[game.frameB] - 3, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet2, x - type6LeftX[game.frameB], y - type6LeftY[game.frameB] - 3, Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
					else
					{
						g.setClip(x, y - 3, type6Widths[game.frameB], 25);
							
						if(game.altSprites)
							g.drawImage(game.altEnemySheet2, x - type6OffsetX[game.frameB] , y - type6OffsetY[game.frameB] - 3 , Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet2, x - type6OffsetX[game.frameB] , y - type6OffsetY[game.frameB] - 3 , Graphics.TOP | Graphics.LEFT);
					
						g.setClip(0, 0, game.screenWidth, game.screenHeight);				
					}
				}
				else
				{			
					if(deathPending)
					{
						deathPending = false;
						dying = true;
						alive = false;
					}								
				}
			}
			else if(type == 7)
			{
				if(hits < 5)
				{
					if(flip)	
					{
						flip = false;
						g.setClip(x, y , 50, 28);

						if(game.altSprites)
							g.drawImage(game.altEnemySheet3, x, y - 54, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet3, x, y - 54, Graphics.TOP | Graphics.LEFT);

						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
					else
					{
						flip = true;
						g.setClip(x, y, 50, 28);

						if(game.altSprites)
							g.drawImage(game.altEnemySheet3, x - 50, y - 54, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet3, x - 50, y - 54, Graphics.TOP | Graphics.LEFT);

						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}
					
					// The second dot follows the body until x reaches 140 or less, then drifts 3
					// pixels left and 8 down each draw.
					if(x > 140)
					{
						circleX2 = x + width/2;
						circleY2 = y + 8;
					}
					else
					{
						circleX2 = circleX2 - 3;
						circleY2 = circleY2 + 8;
					
					}
						
					// The first dot leaves later, at x 65 or less, and then drifts 4 left and 5
					// down per draw.
					if(x > 65)
					{
						circleX1 = x + width/2 - 6;	
						circleY1 = y + 14;
					}
					else
					{
						circleX1 = circleX1 - 4;
						circleY1 = circleY1 + 5; 	
					}

					// Dots are white on the alternate sheet and black otherwise.
					if(game.altSprites)
						g.setColor(255, 255, 255);
					else
						g.setColor(0);
					g.fillArc(circleX1, circleY1, circleSize1, circleSize1, 0, 360);

					g.fillArc(circleX2, circleY2, circleSize2, circleSize2, 0, 360);
				}
				else
				{			
					if(deathPending)
					{
						deathPending = false;
						dying = true;
						alive = false;
					}								
				}
			}
			else if(type == 8)
			{
				if(hits < 5)
				{
					if(groundSlope > 2)
					{
						g.setClip(x, y - 2, 21, 29);
						
						if(game.altSprites)
							g.drawImage(game.altEnemySheet3, x - 83, y - 82 - 2, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet3, x - 83, y - 82 - 2, Graphics.TOP | Graphics.LEFT);
						
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
					}		
					else
					{
						g.setClip(x, y - 2, 19, 28);
						
						if(game.altSprites)
							g.drawImage(game.altEnemySheet3, x - 64, y - 83 - 2 , Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(game.enemySheet3, x - 64, y - 83 - 2 , Graphics.TOP | Graphics.LEFT);
						
						g.setClip(0, 0, game.screenWidth, game.screenHeight);									
					}
				}
				else
				{			
					if(deathPending)
					{
						deathPending = false;
						dying = true;
						alive = false;
					}								
				}
									
				// The spark keeps drawing whether or not the enemy is alive. The frame on which
				// its timer reaches 150 turns it off but still draws it.
				if(effect.active)
				{
					if(effect.timer >= 150)
						effect.active = false;
					
					effect.draw(g);
				}
			}
				
			// Plays coin frames 0, 1 and 2, one per draw. When ++frame reaches 3, timeBonus goes
			// up once and the sequence ends.
			if(dying)
			{
				g.setClip(x, y , 32, 32);
				
				if(game.altSprites)
					g.drawImage(game.altSpriteImage, x - coinOffsetX[frame] , y - coinOffsetY[frame] , Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(game.spriteImage, x - coinOffsetX[frame] , y - coinOffsetY[frame] , Graphics.TOP | Graphics.LEFT);
				
				g.setClip(0, 0, game.screenWidth, game.screenHeight);
					
				if(++frame == 3)
				{
					game.timeBonus++;
					
					dying= false;
					frame = 0;
				}
			}
			
			// Uses the same frame counter as dying, so for correct frames at most one of the two
			// sequences should run at a time.
			if(drawSub)
			{
				g.setClip(subX, subY , 32, 32);
				
				if(game.altSprites)
					g.drawImage(game.altSpriteImage, subX - coinOffsetX[frame] , subY - coinOffsetY[frame] , Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(game.spriteImage, subX - coinOffsetX[frame] , subY - coinOffsetY[frame] , Graphics.TOP | Graphics.LEFT);
				
				g.setClip(0, 0, game.screenWidth, game.screenHeight);
					
				if(++frame == 3)
				{
					drawSub = false;
					frame = 0;
				}
			}			
			
		}
		catch (Exception e) {System.out.println("Exception in Draw Enemy "+e);}
	}
	
	
	/**
	 * Looks for a pair of neighbouring bumps whose x span covers the enemy's full width. It fills
	 * pathX and pathY with 17 points spaced by sixteenths, found by repeated integer halving. If
	 * several pairs match, the last wins. If none does, the old path and slope stay. For example,
	 * bumps at (0,100) and (32,116) give x = 0, 2, ..., 32 with y = 100, 101, ..., 116.
	 */
	private void computePath()
    {	
		try 
		{            
			// Stops one short of the last bump so that i+1 is always valid. With fewer than two
			// bumps the loop does not run.
			for(int i = 0; i < game.bumps.size() - 1; i++)
            {
				segStart = (Bump)game.bumps.elementAt(i);
				segEnd = (Bump)game.bumps.elementAt(i+1);
                        
				//if the enemy is ON the following two bumps
				if(segStart.x <= x && segEnd.x >= x + width)
				{
					//create the start point, middle point and end point
					int p1x = segStart.x;
					int p1y = segStart.y;
					int p2x = segEnd.x;
					int p2y = segEnd.y;
					
					//determine slope of this segment
					slope = p2y - p1y;
										
					int p3x = (p2x + p1x)/2;
					int p3y = (p2y + p1y)/2;
					
					int p8x = (p1x + p3x)/2;
					int p8y = (p1y + p3y)/2;
					
					int p4x = (p1x + p8x)/2;
					int p4y = (p1y + p8y)/2;
					
					int p6x = (p8x + p3x)/2;
					int p6y = (p8y + p3y)/2;
					
					int p9x = (p3x + p2x)/2;
					int p9y = (p3y + p2y)/2;
					
					int p13x = (p3x + p9x)/2;
					int p13y = (p3y + p9y)/2;
					
					int p16x = (p2x + p9x)/2;
					int p16y = (p2y + p9y)/2;
									                               					                        
					int p5x = (p1x + p4x)/2;                     
					int p5y = (p1y + p4y)/2;
					
					int p7x = (p8x + p4x)/2;
					int p7y = (p8y + p4y)/2;
					
					int p10x = (p8x + p6x)/2;
					int p10y = (p8y + p6y)/2;
					
					int p14x = (p3x + p6x)/2;
					int p14y = (p3y + p6y)/2;
					
					int p15x = (p3x + p13x)/2;
					int p15y = (p3y + p13y)/2;
					
					int p12x = (p9x + p13x)/2;
					int p12y = (p9y + p13y)/2;
					
					int p17x = (p9x + p16x)/2;
					int p17y = (p9y + p16y)/2;
					
					int p18x = (p2x + p16x)/2;
					int p18y = (p2y + p16y)/2;
			
					// Arranged in left-to-right order, with each point 1/16 of the segment further
					// along than the one before it.
					int[] X_PointPairs = {p1x, p5x, p4x, p7x, p8x, p10x, p6x, p14x, p3x, p15x, p13x, p12x, p9x, p17x, p16x, p18x, p2x};
					int[] Y_PointPairs = {p1y, p5y, p4y, p7y, p8y, p10y, p6y, p14y, p3y, p15y, p13y, p12y, p9y, p17y, p16y, p18y, p2y};
											
					pathX = X_PointPairs;
					pathY = Y_PointPairs;						
				}
			}            		
		}
		catch (Exception e) {System.out.println("Exception in Calculate XY "+e);}
	}
	
	
	/**
	 * Scans the path points from left to right for the first one above the enemy's bottom edge,
	 * testY + height. On a match it moves y onto that point and returns true. For slopes above 2,
	 * x must also lie between the neighbouring points, and y sinks 3 pixels into the ground. For
	 * slopes below -2, the right edge x + width is tested instead. Flatter slopes match on height
	 * alone. The last point is never tested. For example, height 28, testY 79 and flat ground at
	 * 100 give y = 72.
	 */
	private boolean collidesWithLine(int testY, int[] X_PointPairs, int[] Y_PointPairs,int slope)
    {
		try 
		{			
			//for the length of the intermediate path points
			for(int i = 0; i < Y_PointPairs.length - 1; i++)
			{			
				//if the enemy is under one of the bumps
				if(testY + height > Y_PointPairs[i]) 
				{
	                                   
					//if the enemy would collide with the SLOPE in the NEXT frame
					if(slope > 2)
					{
						if(i == 0)
						{
							if(x >= X_PointPairs[i] && x <= X_PointPairs[i+1])
							{
								y=Y_PointPairs[i] - height + 3;
									
								return true;
							}
						}
						else
						{	
							if(x >= X_PointPairs[i-1] && x <= X_PointPairs[i+1])
							{
								y = Y_PointPairs[i] - height + 3;
								
								return true;
							}
						}				    
					}
					else if(slope < -2)
					{
						if(i == 0)
						{
							if(x + width >= X_PointPairs[i] && x + width <= X_PointPairs[i+1])
							{
								y = Y_PointPairs[i] - height;
								
								return true;
							}
						}
						else
						{	
							if(x + width >= X_PointPairs[i-1] && x + width <= X_PointPairs[i+1])
							{
								y = Y_PointPairs[i] - height;
								
								return true;
							}
						}
					}	
					else
					{
						y = Y_PointPairs[i] - height;
						
						return true;
					}
				
				}             
            }
        
			return false;
		}
		catch (Exception e) {System.out.println("Exception in LINE coll "+e);}
	
		// Reached only after an exception, which reports no contact.
		return false;
	} 
}
