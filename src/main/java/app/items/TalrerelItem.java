package app.items;

/** Item for Edge.TALREREL template, without any property */
public final class TalrerelItem extends Separation {
  public TalrerelItem(int index) {
    super(Edge.TALREREL, index);
  }
}
