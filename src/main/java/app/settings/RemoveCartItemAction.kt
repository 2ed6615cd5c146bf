package app.settings

internal class RemoveCartItemAction(
    private val source: we.b_2,
    private val controller: CartController,
) : () -> Any {
    override fun invoke(): Any {
        // On completion this calls onCartItemDeleteFinished; failures go to ErrorMessageConsumer2.
        return ff.i_2(source, ve.c_2.d(), 0)
            .d(controller::onCartItemDeleteFinished, ErrorMessageConsumer2(controller, 1))
    }
}
