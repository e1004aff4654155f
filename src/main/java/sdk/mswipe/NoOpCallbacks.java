package sdk.mswipe;

/**
 * A TransferListener whose callbacks all do nothing and never throw.
 */
public class NoOpCallbacks implements TransferListener  {
	

	@Override
	public void onThreadError(Connection conn, ErrorInfo errorInfo, Thread catcher)
			throws Exception {}

	@Override
	public void onData(Connection connection, byte[] dataBytes) throws Exception {}

	@Override
	public void onThreadStop(Connection conn, ErrorInfo errorInfo, Thread catcher)
			throws Exception {}

	@Override
	public void onThreadEnd(Connection connection, ErrorInfo errorInfo, Thread catcher)
			throws Exception {}

}
