/*
 * Starts the game in a 1280x720 desktop window titled LD35, using libGDX's LWJGL3 backend.
 */
package at.pelvevan.ld35.desktop;

import at.pelvevan.ld35.LD35;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher
{
	public static void main( String[] args )
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle( "LD35" );
		config.setWindowedMode( 1280, 720 );
		// The constructor runs the game loop until the window closes.
		new Lwjgl3Application( new LD35(), config );
	}
}
