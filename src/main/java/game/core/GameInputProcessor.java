/*
 * Turns libGDX input callbacks into dispatches on the InputEvents signals, wrapping each in a new
 * event object. Handled callbacks return true so the input counts as consumed. Mouse moves and
 * cancelled touches return false and dispatch nothing.
 */
package game.core;

import input.InputEvents;
import app.editor.layout.MouseButton;
import input.ScrollEvent;
import app.editor.layout.TouchEvent;
import app.keyboard.KeyEvent;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public final class GameInputProcessor implements InputProcessor
{
	@Override public final boolean keyTyped(final char character)
	{
		// No character is passed to the event, and keyDown and keyUp likewise pass no keycode.
		InputEvents.keyTyped.dispatch(new KeyEvent());
		return true;
	}

	@Override public final boolean touchDown(final int x, final int y, final int pointer, final int button)
	{
		final MouseButton mouseButton;
		switch (button)
		{
			case Input.Buttons.LEFT:
				mouseButton = MouseButton.LEFT_MOUSE_BUTTON;
				break;
			case Input.Buttons.RIGHT:
				mouseButton = MouseButton.RIGHT_MOUSE_BUTTON;
				break;
			case Input.Buttons.MIDDLE:
				mouseButton = MouseButton.MIDDLE_MOUSE_BUTTON;
				break;
			// Buttons other than left, right and middle, such as back or forward, reach listeners
			// with a null button.
			default:
				mouseButton = null;
		}
		InputEvents.touchDown.dispatch(new TouchEvent(x, y, pointer, mouseButton));
		return true;
	}

	@Override public final boolean touchUp(final int x, final int y, final int pointer, final int button)
	{
		final MouseButton mouseButton;
		switch (button)
		{
			case Input.Buttons.LEFT:
				mouseButton = MouseButton.LEFT_MOUSE_BUTTON;
				break;
			case Input.Buttons.RIGHT:
				mouseButton = MouseButton.RIGHT_MOUSE_BUTTON;
				break;
			case Input.Buttons.MIDDLE:
				mouseButton = MouseButton.MIDDLE_MOUSE_BUTTON;
				break;
			default:
				mouseButton = null;
		}
		InputEvents.touchUp.dispatch(new TouchEvent(x, y, pointer, mouseButton));
		return true;
	}

	@Override public final boolean touchDragged(final int screenX, final int screenY, final int pointer)
	{
		// Drags are always reported as left-button drags, whatever button is held, since this
		// callback receives no button.
		InputEvents.touchDragged.dispatch(new TouchEvent(screenX, screenY, pointer, MouseButton.LEFT_MOUSE_BUTTON));
		return true;
	}

	@Override public final boolean mouseMoved(final int screenX, final int screenY)
	{
		return false;
	}

	/** A cancelled touch is not passed on, as the library's adapter does. */
	@Override public final boolean touchCancelled(final int screenX, final int screenY, final int pointer, final int button)
	{
		return false;
	}

	@Override public final boolean scrolled(final float amountX, final float amount)
	{
		// Only the vertical amount is passed on; horizontal scrolling is dropped.
		InputEvents.scrolled.dispatch(new ScrollEvent(amount));
		return true;
	}

	@Override public final boolean keyDown(final int keycode)
	{
		InputEvents.keyDown.dispatch(new KeyEvent());
		return true;
	}

	@Override public final boolean keyUp(final int keycode)
	{
		InputEvents.keyUp.dispatch(new KeyEvent());
		return true;
	}
}
