import javax.microedition.lcdui.Graphics;

/**
 * A pickup that scrolls with the level. Its type (1-5) says what GameCanvas.updateDrones applies
 * when the player touches it. Once collected, it is hidden.
 */
public final class Drone {

	//Reference to game canvas
	public GameCanvas game;
	
	//DRONE ATTRIBUTES
	
	//position and dimensions
	public int x;
	public int width; 
	public int height;
	public int y;

	//pickup type, 1 to 5
	public int type;

	public boolean collected = false;
	public boolean visible;
	
	//////////////////////////
	//	Drone constructor  //
	////////////////////////

	public Drone(GameCanvas canvas, int xCoord, int yCoord, int kind)
	{
		//set reference to game canvas
		this.game = canvas;
		
		collected = false;
		visible = true;
		
		// GameCanvas.isSpawnClear pads this 17x17 box by 5 on each side.
		width = 17;
		height = 17;
		
		x = xCoord;
		y = yCoord;
		type = kind;
	}

	////////////////////////////
	//	Move the drone	    //
	//////////////////////////
		
	public final void move(int scrollSpeed) 
	{
		x -= scrollSpeed;
		
		// Dropped from game.drones 50 px past the left edge.
		if((x + width < -50))
		{
			game.drones.removeElement(this);
			System.gc();
		}		
	}
	
	
	////////////////////////////
	//	Draw the drone	  //
	//////////////////////////
	
	public final void draw(Graphics g)
	{
		// As with birds, hiding happens on draw, so a collected drone is no longer drawn.
		if(collected)
		{
			// visible only turns false here, so a drone that is collected but not yet drawn still
			// reads as visible.
			visible = false;
			return;
		}
		
		// Each type has its own 17x17 cell in the sprite sheet row at y 64.
		g.setClip(x, y, width, height);
		
		try
		{
			// The sheet is drawn shifted left so the 17x17 clip shows cell type-1. Type 3 draws
			// the image 34 px left of x, so its pixels 34-50 fall in the box.
			if(game.altSprites)
				g.drawImage(game.altSpriteImage, x - (type - 1) * 17, y - 64, Graphics.TOP | Graphics.LEFT);
			else
				g.drawImage(game.spriteImage, x - (type - 1) * 17, y - 64, Graphics.TOP | Graphics.LEFT);
		}
        catch (Exception e) {System.out.println("Exception in Draw Drone "+e);}
		// Puts back the full-screen clip so the rest of this paint is not confined to the drone's
		// box.
		g.setClip(0, 0, game.screenWidth, game.screenHeight);
	}

}
