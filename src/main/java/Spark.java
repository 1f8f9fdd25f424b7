import javax.microedition.lcdui.Graphics;

/**
 * The shot of a type 8 enemy. It rides with its owner until the owner is on screen, then flies
 * toward where the player was at that moment, and keeps going. Enemy.draw stops drawing it once
 * its timer passes 150.
 */
public final class Spark {

	//Reference to game canvas and to the enemy that fires it
	public GameCanvas game;
	public Enemy owner;
	
	//SPARK ATTRIBUTES
	
	//position and size
	public int x;
	public int y;
	public int size;
	
	public boolean active;
	public int timer;
	
	//movement per step, zero while the spark still rides with its owner
	private int stepX, stepY;

	//////////////////////////
	//	Spark constructor  //
	////////////////////////

	public Spark(Enemy owner, GameCanvas canvas)
	{
		//set reference to game canvas
		this.game = canvas;
		this.owner = owner;
		
		size = 6;
		active = true;
		timer = 0;
		
		x = owner.x;
		y = owner.y + 8;
	}
	
	////////////////////////////
	//	Draw the spark	  //
	//////////////////////////
	
	public final void draw(Graphics g)
	{
		// timer counts draws, not time, and runs while the spark still rides with its owner.
		timer++;
		
		if(stepX == 0 && stepY == 0)
		{
			x = owner.x;
			y = owner.y + 8;
			
			// Once the owner is wholly on screen the spark leaves it, reaching the player's spot
			// in 20 steps.
			if(owner.x + owner.width <= game.screenWidth)
			{
				// Integer division truncates, so a 30 px gap gives a step of 1, and after 20 steps
				// the spark can stop short of the target.
				stepX = (game.playerX - x) / 20;
				stepY = (game.playerY + game.playerHeight / 2 - y) / 20;
				// Within 19 px horizontally the step would be 0. Forcing -1 keeps the spark
				// moving, since a zero pair would read as still riding.
				if(stepX == 0)
					stepX = -1;
			}
		}
		else
		{
			x += stepX;
			y += stepY;
		}
		
		// The colour is 0xFFFFFF on the alternate sheets and black otherwise, as for the type 7
		// circles.
		if(game.altSprites)
			g.setColor(255, 255, 255);
		else
			g.setColor(0);
		g.fillArc(x, y, size, size, 0, 360);
	}
}
