/*
 * Defers to GameApp's static service getters, picking one by the index fixed at construction;
 * index 4 and any unknown index both return the app's state tracker.
 */
package game.core;

import app.services.Factory;

public final class IndexedFactory implements Factory
{
	public final int index;
	public final GameApp owner;

	public IndexedFactory(final GameApp owner, final int index)
	{
		this.index = index;
		this.owner = owner;
	}

	@Override
	public final Object create()
	{
		switch (index)
		{
			case 0:
				return GameApp.getNetworkService(owner);
			case 1:
				return GameApp.getTcService(owner);
			case 2:
				return GameApp.getScreenService(owner);
			case 3:
				return GameApp.getNotifier(owner);
			default:
				return GameApp.getRenderer(owner);
		}
	}
}
