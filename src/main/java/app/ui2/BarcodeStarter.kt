package app.ui2

/**
 * Starts the barcode scanner (BarcodeActivity's companion); the home screen runs StartBarcodeAction
 * once the camera permission is granted.
 */
interface BarcodeStarter
