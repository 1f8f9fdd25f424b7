import javax.microedition.lcdui.Graphics;

/**
 * The player's automatic shot: a line from the gun along the aimed angle. GameCanvas starts one
 * when none is running and ends it through step(), so a new shot follows every effectInterval
 * passes.
 */
public final class Effect {

	//Reference to game canvas
	public GameCanvas game;
	
	//EFFECT ATTRIBUTES
	
	//the shot line
	public int startX, endX;
	public int startY, endY;
	
	public boolean started;

	//////////////////////////
	//	Effect constructor  //
	////////////////////////

	public Effect()
	{
		started = false;
	}

	////////////////////////////
	//	Start the shot	    //
	//////////////////////////
	
	public final void start(int startX, int startY, int endX, int endY, byte angle, GameCanvas game)
	{
		// draw reads game, which is set only here, so start must run before the first draw.
		this.game = game;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		started = true;
	}
	
	////////////////////////////
	//	Draw the shot	  //
	//////////////////////////
	
	public final void draw(Graphics g)
	{
		// White over the yellow backdrop, yellow over the red power-up backdrop.
		if(game.altSprites)
			g.setColor(255, 255, 0);
		else
			g.setColor(255, 255, 255);
		g.drawLine(startX, startY, endX, endY);
	}
	
	////////////////////////////
	//	End the shot	  //
	//////////////////////////
	
	public final void step()
	{
		// Only the flag is cleared; the line's coordinates stay until the next start.
		started = false;
	}
}
