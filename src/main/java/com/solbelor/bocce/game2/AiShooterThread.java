package com.solbelor.bocce.game2;

import com.solbelor.bocce.game.GameScreen;

/**
 * Background loop that, every 1.5 seconds, throws for its player when that player's side is on
 * turn and not already throwing.
 */
public final class AiShooterThread extends Thread
{
	private boolean running;
	
	private Player player;
	
	// side of the player, compared against the current turn
	private boolean firstSide;
	
	private double shotPower;
	
	private double shotAngle;
	
	public AiShooterThread(Player player)
	{
		this.player = player;
		if (player.getSide() == 1)
		{
			firstSide = true;
		}
		else
		{
			firstSide = false;
		}
		// running is not volatile, so stopRunning may not be seen by this thread at once.
		running = true;
	}

	@Override
	public void run()
	{
		while (running)
		{
			try
			{
				Thread.sleep(1500);
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
			
			if (GameScreen.firstSideTurn == firstSide && !player.isThrowing())
			{
				// Aims at the jack only when the player has a ball and the jack is in play;
				// otherwise throws straight with power 30 to 40.
				if (player.getBallIndex() >= 0
						&& PhysicsTable.jack.isInPlay())
				{
					// estimate and use appropriate shot power (40 degree throw)
					shotPower = Math.sqrt((PhysicsTable.distance(
							player.getCurrentBall(),
							PhysicsTable.jack) - 270 + Math.random() * 100)
							* PhysicsTable.gravity
							/ (2 * Math.cos(0.6981317007977318) * Math.sin(0.6981317007977318)));
					
					// get shot angle by first retrieving coordinates
					double shooterX = player.getCurrentBall().getX();
					double shooterY = player.getCurrentBall().getY();
					
					double targetX = PhysicsTable.jack.getX();
					double targetY = PhysicsTable.jack.getY();
					
					if (shooterY - targetY == 0)
					{
						shotAngle = Math.PI / 2D;
					}
					else
					{
						// atan of dx over dy gives the angle from the vertical axis; equal Y
						// yields a right angle.
						shotAngle = Math.atan((targetX - shooterX)
								/ (targetY - shooterY));
					}
					
					// adjust angle randomly to make it more humanlike and
					// unexact
					if (shotAngle > 0)
					{
						// Random change of up to 1/6 radian always pulls toward zero.
						shotAngle -= Math.random() / 6D;
					}
					else if (shotAngle < 0)
					{
						shotAngle += Math.random() / 6D;
					}
					else
					{
						shotAngle = shotAngle - 0.08 + Math.random() / 6D;
					}
				}
				else
				{
					shotPower = 30 + Math.random() * 10;
					shotAngle = 0;
				}
				
				player.throwBall(shotPower, shotAngle);
			}
		}
	}
	
	public void stopRunning()
	{
		running = false;
	}
}
