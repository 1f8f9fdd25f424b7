/*
 * Represents a collectible that scrolls left and is drawn as a 7x11 clipped window onto the canvas
 * sprite sheet, or onto the alternate sheet when the canvas sets altSprites. move shifts it by the
 * scroll speed and drops it from the canvas birds list once it is far off the left edge. draw
 * paints the normal frame each call until the bird is collected.
 */
import javax.microedition.lcdui.Graphics;

public final class Bird {

	//Reference to game canvas
	public GameCanvas game;
	
	//BIRD ATTRIBUTES
	
	//position and dimensions
	public int x;
	public int width; 
	public int height;
	public int y;

	public boolean collected = false;
	public boolean visible;
	public boolean drawn = false;
	
	//////////////////////////
	//	Bird constructor  //
	////////////////////////

	public Bird (GameCanvas canvas, int xCoord, int yCoord)
	{
		//set reference to game canvas
		this.game = canvas;
		
		collected = false;
		drawn = false;
		
		visible = true;
		
		width = 7;
		height = 11;
		
		x = xCoord;
		y = yCoord;
	}

	////////////////////////////
	//	Move the bird	    //
	//////////////////////////
		
	public final void move(int scrollSpeed) 
	{
		x -= scrollSpeed;
		
		// Removal waits until the right edge is more than 50 pixels off screen; with width 7, x =
		// -58 gives -51.
		if((x + width < -50))
		{
			game.birds.removeElement(this);
			System.gc();
		}		
	}
	
	
	////////////////////////////
	//	Draw the bird	  //
	//////////////////////////
	
	public final void draw(Graphics g)
	{
		g.setClip(x, y, 7, 11);
		
		try
		{
			if(!collected)	
			{
				if(game.altSprites)
					g.drawImage(game.altSpriteImage, x - 60, y - 38, Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(game.spriteImage, x - 60, y - 38, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				// A collected bird reports itself invisible, and drawn lets the collected frame
				// paint on the first such call only.
				visible = false; 		
				
				if(!drawn)
				{
					drawn = true;
					
					if(game.altSprites)
						g.drawImage(game.altSpriteImage, x - 67, y - 38, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(game.spriteImage, x - 67, y - 38, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
        catch (Exception e) {System.out.println("Exception in Draw Money "+e);}
		g.setClip(0, 0, game.screenWidth, game.screenHeight);
	}

}
