package models

/** A target of a model's POIs: an accessory location or a shade material, by its id in the model. */
class ModelTarget(val id: String, val isAccessory: Boolean, val isShade: Boolean, val isEmpty: Boolean)
