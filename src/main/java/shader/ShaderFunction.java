/*
 * Assembles GLSL source text: each varying string on its own line, then a vec4-returning function
 * with the given name, comma-joined parameters and the body.
 */
package shader;

import app.text.Strings2;

public final class ShaderFunction implements ShaderSnippet {
  public final String source;
  public final String functionName;

  public ShaderFunction(String[] varyings, String name, String[] parameters, String body) {
    functionName = name;

    StringBuilder result = new StringBuilder();

    for (String varying : varyings) {
      result.append(varying).append('\n');
    }

    Strings2.appendAllTo(result, "vec4 ", name, "(");

    // Commas go only between parameters, so an empty array yields "name()".
    for (int i = 0; i < parameters.length; i++) {
      result.append(parameters[i]);
      if (i < parameters.length - 1) {
        result.append(',');
      }
    }

    result.append(") { \n").append(body).append("}\n");

    source = result.toString();
  }
}
