/*
 * Test screen for reading the device location through a Play services GoogleApiClient. onCreate
 * builds the client once, with the LocationServices API and this activity as its connection
 * callbacks. onStart connects it and onStop disconnects it, so it is connected only while the
 * activity is visible. On connection, if fine or coarse location permission is granted, the last
 * known location is read and its latitude and longitude are shown in a toast. The floating button
 * asks Play services whether the device settings satisfy a high-accuracy request, toasts the
 * resulting status name and, when a resolution is required, opens the system settings dialog.
 */
package solneren.liveweatherwallpaper;

import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class Activity_LocationTest extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener
{
	
	/**
	 * Shared by the lifecycle methods and the settings check. onCreate assigns it, and every later
	 * use relies on that.
	 */
	GoogleApiClient apiClient;
	Location lastLocation;
	
	protected void checkLocationSettings()
	{
		LocationRequest getNewLocation = new LocationRequest();
		// Intervals are in milliseconds: 10 s normal and 5 s fastest. The request only describes
		// needs to the settings check; no location updates are requested with it.
		getNewLocation.setInterval(10000);
		getNewLocation.setFastestInterval(5000);
		getNewLocation.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(getNewLocation);
		
		PendingResult<LocationSettingsResult> locationSettingsResult = LocationServices.SettingsApi
			.checkLocationSettings(apiClient, builder.build());
		locationSettingsResult.setResultCallback(new ResultCallback<LocationSettingsResult>()
		{
			@Override
			public void onResult(LocationSettingsResult result)
			{
				final Status status = result.getStatus();
				switch (status.getStatusCode())
				{
					case LocationSettingsStatusCodes.SUCCESS:
						Toast.makeText(Activity_LocationTest.this, "LocationSettingsStatusCodes.SUCCESS", Toast.LENGTH_LONG).show();
						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						Toast.makeText(Activity_LocationTest.this, "LocationSettingsStatusCodes.RESOLUTION_REQUIRED", Toast.LENGTH_LONG).show();
						// Opens the system dialog with request code 6. If the intent cannot be
						// sent, the exception is swallowed and only the toast above has appeared.
						try
						{
							// Show the dialog that lets the user change the location settings.
							status.startResolutionForResult(Activity_LocationTest.this, 6);
						}
						catch (IntentSender.SendIntentException e)
						{
							// Ignore the error.
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						Toast.makeText(Activity_LocationTest.this, "LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE", Toast.LENGTH_LONG).show();
						break;
				}
			}
		});
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
	}
	
	@Override
	public void onConnected(Bundle bundle)
	{
		// Bails out only when both permissions are missing, so either fine or coarse access is
		// enough to go on.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED )
		{
			Toast.makeText(this, "Error getting location, bad permissions", Toast.LENGTH_LONG).show();
			return;
		}
		
		// May return null when no fix is cached, for example right after boot. In that case no
		// toast is shown.
		lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
		if (lastLocation != null)
		{
			Toast.makeText(this, "mLastLocation.lat: "+lastLocation.getLatitude()+"\n mLastLocation.long: "+lastLocation.getLongitude(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onConnectionSuspended(int cause)
	{
		Toast.makeText(this, "Disconnected", Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__location_test);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				checkLocationSettings();
			}
		});
		
		if (apiClient == null)
		{
			GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
			apiClientBuilder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
			apiClientBuilder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
			apiClientBuilder.addApi(LocationServices.API);
			apiClient = apiClientBuilder.build();
		}
	}
	
	@Override
	protected void onStart()
	{
		// Connecting is asynchronous; onConnected or onConnectionFailed fires once the attempt
		// completes.
		apiClient.connect();
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		// Disconnecting here pairs with the connect in onStart, so the client is not held while
		// the activity is stopped.
		apiClient.disconnect();
		super.onStop();
	}
	
}
