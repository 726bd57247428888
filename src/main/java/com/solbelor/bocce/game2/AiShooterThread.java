package com.solbelor.bocce.game2;

import com.solbelor.bocce.game.GameScreen;

/**
 * Background loop that, every 1.5 seconds, throws for its player when that player's side is on
 * turn and not already throwing.
 */
public final class AiShooterThread extends Thread
{
	private volatile boolean running;
	
	private Player player;
	
	// side of the player, compared against the current turn
	private boolean firstSide;
	
	private double shotPower;
	
	private double shotAngle;
	
	public AiShooterThread(Player player)
	{
		this.player = player;
		if (player.getTeam() == 1)
		{
			firstSide = true;
		}
		else
		{
			firstSide = false;
		}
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
			
			if (GameScreen.firstSideTurn == firstSide && !player.isReleased())
			{
				// Aims at the jack only when the player has a ball and the jack is in play;
				// otherwise throws straight with power 30 to 40.
				if (player.getIndex() >= 0
						&& PhysicsTable.jack.isOnCourt())
				{
					// estimate and use appropriate shot power (40 degree throw); a ball
					// near the jack gets no flight, so the root is never of a negative number
					shotPower = Math.sqrt(Math.max(0, PhysicsTable.distance(
							player.getCurrentBall(),
							PhysicsTable.jack) - 270 + Math.random() * 100)
							* PhysicsTable.gravity
							/ (2 * Math.cos(0.6981317007977318) * Math.sin(0.6981317007977318)));
					
					// get shot angle by first retrieving coordinates
					double shooterX = player.getCurrentBall().getPosX();
					double shooterY = player.getCurrentBall().getPosY();
					
					double targetX = PhysicsTable.jack.getPosX();
					double targetY = PhysicsTable.jack.getPosY();
					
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
