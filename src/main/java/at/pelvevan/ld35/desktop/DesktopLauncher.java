package at.pelvevan.ld35.desktop;

import at.pelvevan.ld35.LD35;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher
{
	public static void main( String[] args )
	{
		new Lwjgl3Application( new LD35(), new Lwjgl3ApplicationConfiguration() );
	}
}
