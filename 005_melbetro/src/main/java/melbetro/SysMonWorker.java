/*
 * Runs the server monitor on a background thread. It attaches and registers the session, then
 * initialises it with the current connection's user, password and engine. Monitor calls repeat
 * until one of the status codes listed in the loop condition is returned. Each event goes to
 * listeners as a "progress" property change, with the status as the old value and the message text
 * as the new value. When the loop ends, the worker reports termination, closes the session and
 * unregisters it. stop sends the mode + 100 stop code through the same session.
 */
package melbetro;

import Isam.Enums;

import ServerMonitor.CtreeMonitor;

import java.net.InetAddress;
import java.util.List;

import javax.swing.SwingWorker;

public class SysMonWorker extends SwingWorker<Void, String> {
	
	private String ctreeID;
	private MelbeTroView app;
	public CtreeMonitor session = new CtreeMonitor();
	/**
	 * When true, a monitor that is already active is stopped and monitoring is restarted instead
	 * of giving up.
	 */
	public boolean force;
	public int mode;
	
	SysMonWorker(String server, boolean param, int mon_mode, MelbeTroView mainView) {
		this.ctreeID = server;
		this.force = param;
		this.mode = mon_mode;
		this.app = mainView;
	}
	
	@Override
	protected Void doInBackground() throws Exception {
		
		int status = 0;
		
		session.ThreadAttach();
		
		status = session.RegisterCtree(ctreeID);
		
		// A registration error is shown but does not stop the worker; only the init status below
		// ends it early.
		if (status != 0 && status != 518) {
			app.displayError(status);
		}
		
		session.SwitchCtree(ctreeID);
		
		status = session.InitISAMXtd(10, 10, 16, 10, Enums.USER_PROF.NONE, 
				Globals.currentIsamConnection.getLoggedUser(), Globals.currentIsamConnection.getPassword(), Globals.currentIsamConnection.getDbEngine());
		
		session.SetNodeName(InetAddress.getLocalHost().getHostName());
		
		if (status != 0) {
			app.displayError(status);
			session.UnRegisterCtree(ctreeID);
			// The Integer old value and String new value never compare equal, so this event is
			// always delivered.
			firePropertyChange("progress", status, "Thread Terminated");
			return null;
		}
		
		firePropertyChange("progress", status, "Monitoring Started");
		
		String buffer;
		try {
			do {
			
				status = session.SwitchCtree(ctreeID);
				buffer = session.SysMon(mode, -1);	
				status = session.GetLastError();
				
				// another monitor is already active
				while (status == 560) {
					
					firePropertyChange("progress", status, "Monitor Already Active");
					
					// Set before the force check so that, without force, the inner loop ends and
					// the outer loop ends too, since the loop stops on this code.
					status = 760;
					if (force) {
						session.ClearLastError();
						firePropertyChange("progress", status, "Stopping Active Monitor");
						// send the stop monitoring code (mode + 100)
						session.SysMon(mode + 100, -1);
						
						firePropertyChange("progress", status, "Monitoring Started");
						buffer = session.SysMon(mode, -1);	
						status = session.GetLastError();
					} // (force == true)
				}
				// report everything except a short buffer on success and the terminating codes
			    if ( !(status == 0 & buffer.length() <= 5) && status != 760 && 
			    		status != 7 && status != 560 ) {
					firePropertyChange("progress", status, buffer);
				}
			} while (status != 0 && status != 760 && status != 7 
					&& status != 560 && status != 128);
		} catch (Exception e) {
			firePropertyChange("progress", status, e.getMessage());
		}
		
		firePropertyChange("progress", status, "Thread Terminated");
		
		session.SwitchCtree(ctreeID);
		session.CloseIsam();
		session.UnRegisterCtree(ctreeID);
		
		return null;
	}

	public void stop() {
		// send the stop monitoring code (mode + 100)
		session.SysMon(mode + 100, -1);
	}
	
	@Override
	protected void process(List<String> chunks) {
		
	}	

	@Override
	protected void done() {
		
	}

}
