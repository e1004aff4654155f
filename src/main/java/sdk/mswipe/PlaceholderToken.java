/*
 * Token that stores a single symbol character along with the position kept by BaseToken.
 */
package sdk.mswipe;

final class PlaceholderToken extends BaseToken {

  private final char symbol;

  PlaceholderToken(int pos, char symbol) {
    super(pos);
    this.symbol = symbol;
  }

  char getSymbol() {
    return symbol;
  }

  boolean isDollarSign() {
    return symbol == '$';
  }

}
