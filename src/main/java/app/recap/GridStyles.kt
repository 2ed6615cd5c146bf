/*
 * Supplies a fixed CSS block wrapped in a style element for embedding in an HTML page, returning
 * the same text each time the object is invoked as a no-argument function, as in GridStyles(). The
 * rules define a twelve-column float grid. The .row class centres a 94%-wide container, .column
 * floats each cell left, and .large-N sets a cell's width to N twelfths of the row.
 */
package app.recap

object GridStyles : () ->
String {
    override fun invoke(): String {
        // Each .large-N width is N/12 of the row, so .large-4 is 4/12 = 33.33333%. Cells whose N
        // values sum to 12 fill one row, such as large-3 plus large-9 giving 25% + 75%. Because
        // .column uses border-box sizing, its padding stays inside those widths. The overflow:
        // auto on .row makes the row enclose its floated columns.
        return """<style>
                body{
                    font-family: Roboto, sans serif;
                }
                 .row{
                     width: 94%;
                     overflow: auto;
                     border-width: 1px;
                     height: auto;
                     margin-right: auto;
                     margin-left: auto;
                }
                 .row-table{
                     border-bottom-style: solid;
                     padding-bottom: 6px;
                     padding-top: 6px;
                }
                 .row-big{
                     padding-bottom: 10px;
                     padding-top: 2px;
                }
                 .row-start{
                     padding-bottom: 10px;
                     padding-top: 80px;
                }
                 .column{
                     width:100%;
                     height: auto;
                     float: left;
                     padding-left: .9375rem;
                     padding-right: .9375rem;
                     box-sizing: border-box;
                }
                 .large-1{
                     width: 8.33333%;
                }
                 .large-2{
                     width: 16.66667%;
                }
                 .large-3{
                     width: 25%;
                }
                 .large-4{
                     width: 33.33333%;
                }
                 .large-5{
                     width: 41.66667%;
                }
                 .large-6{
                     width: 50%;
                }
                 .large-7{
                     width: 58.33333%;
                }
                 .large-8{
                     width: 66.66667%;
                }
                 .large-9{
                     width: 75%;
                }
                 .large-10{
                     width: 83.33333%;
                }
                 .large-11{
                     width: 91.66667%;
                }
                 .large-12{
                     width: 100%;
                }
                 p {
                     margin: 0;
                     padding: 0;
                }
                 .pid{
                     font-style: italic;
                }
                 .main-item{
                     font-weight: bold;
                }
        </style>"""
    }
}
