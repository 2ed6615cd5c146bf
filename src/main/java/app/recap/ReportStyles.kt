/*
 * Supplies a fixed CSS block wrapped in a style element for a report page, returned unchanged
 * whenever the object is invoked as a no-argument function. It enlarges body text and rules under
 * h2 headings. It floats a logo image left and the user info right, and centres a .row that is
 * 90rem wide.
 */
package app.recap

object ReportStyles : () ->
String {
    override fun invoke(): String {
        // The clear: left rule on h2 pushes each heading below the left-floated logo, so a heading
        // never sits beside it.
        return """<style>
                 body{
                    font-family: Roboto, sans serif;
                     font-size: 120%;
                }
                 h2{
                     border-bottom:1px solid gray;
                     clear: left;
                }
                 .logo-img{
                     width: auto;
                     height: 120;
                     display: block;
                     margin-left: 20;
                     margin-right: auto;
                     float: left;
                }
                 .project-img{
                     width: auto;
                     height: 30%;
                     display: block;
                     margin-left: 20;
                     margin-right: auto;
                }
                 .user-info{
                     float: right;
                     margin-top: 40;
                }
                 .row{
                     width: 90rem;
                     margin-right: auto;
                     margin-left: auto;
                }
            </style>"""
    }
}
