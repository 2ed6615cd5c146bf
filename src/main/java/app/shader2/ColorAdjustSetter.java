/*
 * Supplies the value of one color-adjust uniform per draw, selected by mode. Values come from the
 * EditorSession singleton, unless the combined attributes carry a dalviRen shade attribute of 30
 * or more, in which case fixed constants are used.
 */
package app.shader2;

import app.scene3.EditorSession;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;
import core.Indexed;
import material.ShadeVersionAttribute;

/**
 * Sets the luminosity, contrast or saturation uniform depending on the mode;
 * materials with shade version 30 or higher get fixed values.
 */
final public class ColorAdjustSetter
	extends Indexed {
	/**
	 * 0 sets a three-component luminosity, 1 a contrast scalar, and any other value a saturation
	 * scalar.
	 */
	public final int mode;
	public ColorAdjustSetter(int mode) {
		super(1);
		this.mode = mode;
	}

	@Override public final void apply(
	  final InnerBaseShader shader, final int id,
	  final Renderable renderable, final Attributes attributes
	) {
		switch (mode) {
			case 0:
				final float brightnessDiff;
				// While dragging, the zoom level is added to every channel; for example, a shadow
				// color of 0.2 with zoom 0.1 sends 0.3.
				if (EditorSession.getInstance().dragging) {
					brightnessDiff = EditorSession.getInstance().zoomLevel;
				} else {
					brightnessDiff = 0f;
				}
				// Fetched before the has check; the cast tolerates null, and shade is dereferenced
				// only after has succeeds.
				final var shade =
					(IntAttribute) attributes.get(ShadeVersionAttribute.dalviRen);

				if (attributes.has(ShadeVersionAttribute.dalviRen) && shade.value >= 30) {
					shader.set(
					  id,
					  BaseShader.defaultAmbientColor.x + brightnessDiff,
					  BaseShader.defaultAmbientColor.y + brightnessDiff,
					  BaseShader.defaultAmbientColor.z + brightnessDiff
					);
				} else {
					shader.set(
					  id,
					  EditorSession.getInstance().shadowColor.x + brightnessDiff,
					  EditorSession.getInstance().shadowColor.y + brightnessDiff,
					  EditorSession.getInstance().shadowColor.z + brightnessDiff
					);
				}
				break;
			case 1:
				if (attributes.has(ShadeVersionAttribute.dalviRen)
				  && ((IntAttribute) attributes.get(ShadeVersionAttribute.dalviRen)).value >= 30) {
					// Shade version 30 or more fixes contrast at 1.35, ignoring the session.
					shader.set(id, 1.35f);
				} else {
					shader.set(id, EditorSession.getInstance().nearScale);
				}
				break;
			default:
				if (attributes.has(ShadeVersionAttribute.dalviRen)
				  && ((IntAttribute) attributes.get(ShadeVersionAttribute.dalviRen)).value >= 30) {
					shader.set(id, 1.35f);
				} else {
					shader.set(id, EditorSession.getInstance().farScale);
				}
				break;
		}
	}
}
