package sdk.mswipe;

/**
 * A TransferListener base whose thread and data callbacks do nothing and never throw; subclasses
 * implement the rest.
 */
public abstract class NoOpCallbacks implements TransferListener  {
	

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
