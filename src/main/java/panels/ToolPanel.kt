package panels

/** A panel of the visualization's toolbox (the videos panel is one). */
interface ToolPanel
