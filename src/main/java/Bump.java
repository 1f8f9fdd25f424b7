/**
 * One point of the ground line. GameCanvas joins consecutive bumps into the track and fills the
 * ground below it.
 */
public final class Bump {

	//Reference to game canvas
	public GameCanvas game;
	
	//BUMP ATTRIBUTES
	
	//position
	public int x;
	public int y;

	// true when this bump lies higher on screen than the one before it
	public boolean descending;
	
	//////////////////////////
	//	Bump constructor  //
	////////////////////////

	public Bump(GameCanvas canvas, int xCoord, int yCoord, boolean descends)
	{
		//set reference to game canvas
		this.game = canvas;
		
		x = xCoord;
		y = yCoord;
		descending = descends;
	}

	////////////////////////////
	//	Move the bump	    //
	//////////////////////////
		
	public final void move(int scrollSpeed) 
	{
		// x only falls by scrollSpeed; at speed 0 the bump stays put and is never dropped from
		// game.bumps.
		x -= scrollSpeed;
		
		// Dropped from game.bumps 100 px past the left edge, where no pair that is drawn or walked
		// on needs it; run() then tops the track up at the right.
		if(x < -100)
		{
			game.bumps.removeElement(this);
			System.gc();
		}		
	}
}
