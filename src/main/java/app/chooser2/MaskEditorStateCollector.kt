package app.chooser2

/** The mask editor's state job: the same as the line editor's, the editor state goes to the presenter. */
typealias MaskEditorStateCollector = LineEditorStateCollector
