package app.spi

/**
 * The session that the SPI authentication opens: its token and the REST url of its services.
 */
class SpiSession(val token: String, val serviceUrl: String)
